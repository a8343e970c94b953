package com.zenralia.ambient.common.api;

/** An API that an AmbientApiClient connects to. */
public interface Api {

    /** Options given when connecting to an API. */
    interface ApiOptions {
    }
}
