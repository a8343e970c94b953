package com.zenralia.ambient.common.api.internal;

import com.zenralia.ambient.common.api.Result;
import com.zenralia.ambient.common.api.Status;

/** A Result whose status is set when the call ends. */
public class BaseResult implements Result {

    private Status mStatus;

    @Override
    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }
}
