/*
 * Tracks one operation's state in two forms: a LiveData that observers can watch and a future that
 * completes once. setState posts every state to the LiveData, but it settles the future only on
 * success or failure. The initial in-progress state therefore reaches observers and leaves the
 * future pending until a final state arrives.
 */
package androidx.work.impl;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Operation;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class OperationImpl
        implements Operation {

    private final MutableLiveData<Operation.State> operationState;
    private final SettableFuture<Operation.State.SUCCESS> operationFuture;

    public OperationImpl() {
        operationState = new MutableLiveData<>();
        // Starts with the initial state Operation.IN_PROGRESS pushed through setState(), so both the
        // live value and the future see it from construction.
        operationFuture = SettableFuture.create();
        setState(Operation.IN_PROGRESS);
    }

    public void setState(Operation.State newState) {
        // postValue hands the value to the main thread later, so several quick calls can reach
        // observers as only the last value.
        operationState.postValue(newState);
        if (newState instanceof Operation.State.SUCCESS) {
            operationFuture.set((Operation.State.SUCCESS) newState);
        } else if (newState instanceof Operation.State.FAILURE) {
            Operation.State.FAILURE failure = (Operation.State.FAILURE) newState;
            // A failure completes the future exceptionally with the failure's throwable, so result
            // callers see the error rather than a value.
            operationFuture.setException(failure.getThrowable());
        }
    }

    @Override
    public LiveData<Operation.State> getState() {
        return operationState;
    }

    @Override
    public ListenableFuture<Operation.State.SUCCESS> getResult() {
        return operationFuture;
    }

}
