/*
 * Checks how PendingResultImpl delivers a result. The callback runs on the Looper the result was
 * built with, and it runs only once even when the result is scheduled twice. It fires whether the
 * callback is set before or after scheduling. await returns the result that another thread
 * scheduled, and the cancel flag is kept. record logs three entries per callback, so any extra
 * delivery shows up in the list comparison.
 */
package com.zenralia.ambient.common.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.zenralia.ambient.common.api.PluginStatusResult;
import com.zenralia.ambient.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PendingResultImplTest {

    /**
     * One result object is shared per test, and scheduleResultWithStatus sets its status, which
     * record reads at callback time.
     */
    private final PluginStatusResult result = new PluginStatusResult();
    /** For each callback: the result, its status then, and the Looper it ran on. */
    private final List<Object> delivered = new CopyOnWriteArrayList<>();

    private void record(PluginStatusResult r) {
        delivered.add(r);
        delivered.add(r.getStatus());
        delivered.add(Looper.myLooper());
    }

    @Test
    public void callbackRunsOnceOnItsLooperWithTheScheduledStatus() {
        HandlerThread thread = new HandlerThread("results");
        thread.start();
        Looper looper = thread.getLooper();
        PendingResultImpl<PluginStatusResult> pending = new PendingResultImpl<>(looper, result);
        pending.setResultCallback(this::record);

        pending.scheduleResultWithStatus(Status.SUCCESS);
        shadowOf(looper).idle();
        // The second schedule, with another status, must neither call back again nor change what
        // the first callback saw; the expected list holds exactly one triple.
        pending.scheduleResultWithStatus(Status.REMOTE_EXCEPTION);
        shadowOf(looper).idle();

        // The Looper entry being the HandlerThread's proves delivery happened on that thread and
        // not on the test thread.
        assertEquals(List.of(result, Status.SUCCESS, looper), delivered);
        thread.quit();
    }

    @Test
    public void callbackSetAfterTheResultIsScheduledIsStillCalledOnce() {
        PendingResultImpl<PluginStatusResult> pending =
                new PendingResultImpl<>(Looper.getMainLooper(), result);
        pending.scheduleResultWithStatus(Status.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // With no callback set, scheduling and idling deliver nothing yet.
        assertTrue(delivered.isEmpty());

        // A callback set after the result was scheduled must still be posted and run once, with
        // the status from the earlier schedule.
        pending.setResultCallback(this::record);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(result, Status.SUCCESS, Looper.getMainLooper()), delivered);
    }

    @Test
    public void awaitReturnsTheResultOnceScheduledAndCancelIsKept() throws Exception {
        PendingResultImpl<PluginStatusResult> pending =
                new PendingResultImpl<>(Looper.getMainLooper(), result);
        // Scheduling on another thread lets await on this thread block until the worker has set
        // the status.
        Thread worker = new Thread(() -> pending.scheduleResultWithStatus(Status.REMOTE_EXCEPTION));
        worker.start();

        assertSame(result, pending.await());
        assertSame(Status.REMOTE_EXCEPTION, result.getStatus());
        worker.join();

        assertFalse(pending.isCanceled());
        // cancel is only checked for its flag here, after the result has already been delivered.
        pending.cancel();
        assertTrue(pending.isCanceled());
    }
}
