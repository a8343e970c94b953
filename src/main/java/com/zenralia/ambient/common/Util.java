package com.zenralia.ambient.common;

public final class Util {

    /** Turns on the library's debug logging. */
    public static final boolean DEBUGLOG = false;

    private Util() { }
}
