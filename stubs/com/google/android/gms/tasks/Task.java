package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for Play services' Task: a task that is already complete, with a result or a failure,
 * which it hands to each listener as the listener is added.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * Activity ignored; the SDK unregisters at activity stop.
     */
    public Task<TResult> addOnSuccessListener(Activity activity,
                                              OnSuccessListener<? super TResult> listener) {
        if (exception == null)
            listener.onSuccess(result);
        return this;
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        if (exception != null)
            listener.onFailure(exception);
        return this;
    }
}
