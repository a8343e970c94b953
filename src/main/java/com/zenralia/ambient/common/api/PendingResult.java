package com.zenralia.ambient.common.api;

/** A result that arrives later, to a callback or to await(). */
public interface PendingResult<R extends Result> {

    /** Sets the callback that gets the result once, on the PendingResult's Looper. */
    void setResultCallback(ResultCallback<R> callback);

    /** Blocks until the result is scheduled, then returns it. */
    R await();

    void cancel();

    boolean isCanceled();
}
