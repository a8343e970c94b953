package com.zenralia.ambient.common.api;

/** The outcome of an API call, with the status it ended in. */
public interface Result {

    Status getStatus();
}
