package com.zenralia.ambient.common.api.internal;

import android.os.Looper;
import android.util.Log;

import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;
import com.zenralia.ambient.common.api.ResultCallback;
import com.zenralia.ambient.common.api.Status;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds a result targeted on a particular Looper thread. That is, a callback that is
 * executed will be executed on the given looper's thread.
 */
public class PendingResultImpl<R extends Result> implements PendingResult<R> {

    private final Object lock = new Object();
    private final CountDownLatch countDownLatch = new CountDownLatch(1);
    /**
     * Set once by complete(). After that, scheduleResultWithStatus posts no callback.
     */
    private final AtomicBoolean mCompleted = new AtomicBoolean(false);
    private final ResultCallbackHandler<R> handler;
    private ResultCallback<R> resultCallback;
    private R mResult;
    private boolean canceled;

    public static class OnCompleteObject<R extends Result> {
        public PendingResultImpl<R> pendingResult;

        public OnCompleteObject(PendingResultImpl<R> pendingResult) {
            this.pendingResult = pendingResult;
        }

        public void makeCallback(Status status) {
            if (pendingResult.getResultCallback() == null) {
                Log.e("MOD.PendingResultImpl", "PendingResult callback is null");
            } else {
                R result = pendingResult.getResult();
                // A null status keeps whatever status the result already carries.
                if (status != null) {
                    ((BaseResult) result).setStatus(status);
                }
                pendingResult.getResultCallback().onResult(result);
            }
            // Runs whether or not a callback was present, so a later scheduleResultWithStatus
            // posts nothing.
            pendingResult.complete();
        }
    }
    public PendingResultImpl(Looper looper, R r) {
        handler = new ResultCallbackHandler<R>(looper);
        mResult = r;
    }

    /*
    The result of the pending effort

    Do note that this can be null.

    @return null or interface with the result
     */
    R getResult() {
        synchronized (lock) {
            return mResult;
        }
    }

    /* The callback passed into the result
     *
     */
    ResultCallback<R> getResultCallback() {
        return resultCallback;
    }

    boolean complete() {
        // Only the first call returns true. Every later call returns false.
        return mCompleted.compareAndSet(false, true);
    }

    void setResult(R r) {
        synchronized (lock) {
            mResult = r;
        }
    }

    @Override
    public void setResultCallback(ResultCallback<R> callback) {
        synchronized (lock) {
            resultCallback = callback;
        }
        // A callback set after the result was scheduled is called here instead.
        if (countDownLatch.getCount() == 0 && !mCompleted.get()) {
            handler.sendResultCallback(new OnCompleteObject<>(this));
        }
    }

    @Override
    public R await() {
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return getResult();
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            canceled = true;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock){
            return canceled;
        }
    }


    /**
     * Set Result and Call the PendingResult's callback if set.
     *
     * @param status Resolved status of the pending client-side Result.
     */
    public void scheduleResultWithStatus(Status status) {
        // mResult must be a BaseResult, or this cast throws ClassCastException.
        ((BaseResult) mResult).setStatus(status);
        // Released before the callback check, so anything waiting on the latch is freed even with
        // no callback set. The count starts at one, so repeat calls leave it at zero.
        countDownLatch.countDown();
        if (resultCallback != null) {
            if (!mCompleted.get()) {
                handler.sendResultCallback(new OnCompleteObject<>(this));
            }
        }
    }

}
