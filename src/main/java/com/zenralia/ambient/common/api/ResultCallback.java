package com.zenralia.ambient.common.api;

/** Receives the result of a PendingResult. */
public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
