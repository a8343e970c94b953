package com.zenralia.ambient.common.api.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Status;

/**
 * A call against a service's remote interface, run by ApiExecutor once its Api is connected. Its
 * result reaches the PendingResult's callback on the client's main Looper.
 *
 * @param <I> the remote interface
 * @param <R> the result type
 */
public abstract class BaseServiceCall<I extends IInterface, R extends BaseResult> {

    private final Api mApi;
    private final PendingResultImpl<R> mPendingResult;

    /**
     * @param result what the caller gets if the call fails
     */
    protected BaseServiceCall(Api api, AmbientApiClient apiClient, R result) {
        mApi = api;
        mPendingResult = new PendingResultImpl<>(apiClient.getAppContext().getMainLooper(), result);
    }

    protected abstract I getInterface();

    /** Runs the call against the remote interface and returns its result. */
    protected abstract R execute(I remote) throws RemoteException;

    /** Hands the call to ApiExecutor. */
    public PendingResult<R> submit() {
        ApiExecutor.INSTANCE.submit(this);
        return mPendingResult;
    }

    Api getApi() {
        return mApi;
    }

    void run() {
        Status status;
        try {
            mPendingResult.setResult(execute(getInterface()));
            status = Status.SUCCESS;
        } catch (RemoteException e) {
            status = Status.REMOTE_EXCEPTION;
        }
        mPendingResult.scheduleResultWithStatus(status);
    }
}
