package com.sybedor.synapse.kddi.android.library.http;

/**
 * Package-wide timeouts in milliseconds: 15000 to connect, 20000 to read.
 */
final class Defaults {

    /**
     * Connections will time out after this many milliseconds.
     */
    public static final int CONNECT_TIMEOUT_MILLIS = 15 * 1000; // 15s

    /**
     * Reads will time out after this many milliseconds.
     */
    public static final int READ_TIMEOUT_MILLIS = 20 * 1000; // 20s

    private Defaults() {
    }
}
