package com.zenralia.ambient.common.api.internal;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;

/** An Api that a client connects to, and that tells the client when it is connected. */
public abstract class AbstractAsynchronousApi<O extends Api.ApiOptions> implements Api {

    public abstract void connect(AmbientApiClient client, O options);
}
