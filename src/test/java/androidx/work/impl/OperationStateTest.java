/*
 * Checks that a new OperationImpl starts in progress with an unfinished result future, and that
 * setState settles that future. With SUCCESS, get returns that same state; with a FAILURE, get
 * throws an ExecutionException carrying the failure's throwable.
 */
package androidx.work.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Operation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class OperationStateTest {

    @Test
    public void newOperationIsInProgressUntilASuccessSettlesIt() throws Exception {
        OperationImpl operation = new OperationImpl();
        // Runs anything posted to the main looper before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Operation.IN_PROGRESS, operation.getState().getValue());
        assertFalse(operation.getResult().isDone());

        operation.setState(Operation.SUCCESS);
        assertSame(Operation.SUCCESS, operation.getResult().get());
    }

    @Test
    public void failureSettlesTheResultWithItsThrowable() throws Exception {
        OperationImpl operation = new OperationImpl();
        IllegalStateException cause = new IllegalStateException("work failed");
        operation.setState(new Operation.State.FAILURE(cause));
        try {
            operation.getResult().get();
            // Reached only if get did not throw.
            fail();
        } catch (ExecutionException e) {
            assertSame(cause, e.getCause());
        }
    }
}
