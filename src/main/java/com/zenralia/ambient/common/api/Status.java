package com.zenralia.ambient.common.api;

/** How an API call ended, as a status code. */
public final class Status {

    public static final Status SUCCESS = new Status(0);
    /** The remote service threw RemoteException during the call. */
    public static final Status REMOTE_EXCEPTION = new Status(1);

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
