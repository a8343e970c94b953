package com.zenralia.ambient.common.api.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenralia.ambient.common.api.Result;

/** Delivers a PendingResultImpl's callback on the Looper it was made for. */
public class ResultCallbackHandler<R extends Result> extends Handler {

    public ResultCallbackHandler(Looper looper) {
        super(looper);
    }

    public void sendResultCallback(PendingResultImpl.OnCompleteObject<R> onCompleteObject) {
        sendMessage(obtainMessage(0, onCompleteObject));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // The status was set by scheduleResultWithStatus.
        ((PendingResultImpl.OnCompleteObject<R>) msg.obj).makeCallback(null);
    }
}
