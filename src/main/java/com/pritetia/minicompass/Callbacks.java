/*
 * Callback interfaces for a finished action and for loads that succeed or fail.
 */
package com.pritetia.minicompass;

public interface Callbacks {

    interface ActionCallback {
        void onComplete();
    }


    interface LoadCallback<T extends ActionCallback> {
        void onSuccess(T data);
        void onFailure();
    }

}
