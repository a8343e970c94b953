/*
 * Holds service calls for each Api until that Api is reported connected, then runs them in the
 * order they were submitted; a call for an Api already connected runs at once on the submitting
 * thread. The connected set and the waiting lists are guarded by the instance lock, but calls are
 * always run after the lock is released.
 */
package com.zenralia.ambient.common.api.internal;

import com.zenralia.ambient.common.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Runs service calls against their Api: at once while the Api is connected, otherwise kept, in
 * order, until it connects.
 */
public class ApiExecutor {

    public static final ApiExecutor INSTANCE = new ApiExecutor();

    private final HashSet<Api> mConnected = new HashSet<>();
    private final HashMap<Api, List<BaseServiceCall<?, ?>>> mWaiting = new HashMap<>();

    private ApiExecutor() { }

    void submit(BaseServiceCall<?, ?> call) {
        synchronized (this) {
            // A call for an Api not yet connected is appended to that Api's list, so several calls
            // made before connect keep their order.
            if (!mConnected.contains(call.getApi())) {
                List<BaseServiceCall<?, ?>> waiting = mWaiting.get(call.getApi());
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    mWaiting.put(call.getApi(), waiting);
                }
                waiting.add(call);
                return;
            }
        }
        call.run();
    }

    public void connected(Api api) {
        List<BaseServiceCall<?, ?>> waiting;
        synchronized (this) {
            mConnected.add(api);
            // Taking the list out under the lock hands each waiting call out only once, even if
            // connected is called twice.
            waiting = mWaiting.remove(api);
        }
        if (waiting != null) {
            for (BaseServiceCall<?, ?> call : waiting) {
                call.run();
            }
        }
    }

    public synchronized void disconnected(Api api) {
        mConnected.remove(api);
    }
}
