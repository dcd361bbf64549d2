package androidx.work.impl;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Operation;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class b_2
        implements Operation {

    private final MutableLiveData<Operation.State> c_3;
    private final SettableFuture<Operation.State.SUCCESS> d;

    public b_2() {
        c_3 = new MutableLiveData<>();
        // Starts with the initial state Operation.IN_PROGRESS pushed through a(), so both the live
        // value and the future see it from construction.
        d = SettableFuture.create();
        a(Operation.IN_PROGRESS);
    }

    public void a(Operation.State newState) {
        c_3.postValue(newState);
        // Only a success or failure state completes the future; any other state only updates the
        // live value.
        if (newState instanceof Operation.State.SUCCESS) {
            d.set((Operation.State.SUCCESS) newState);
        } else if (newState instanceof Operation.State.FAILURE) {
            Operation.State.FAILURE failure = (Operation.State.FAILURE) newState;
            d.setException(failure.getThrowable());
        }
    }

    @Override
    public LiveData<Operation.State> getState() {
        return c_3;
    }

    @Override
    public ListenableFuture<Operation.State.SUCCESS> getResult() {
        return d;
    }

}
