// Stand-in for the Brightcove Player SDK's Convert (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.util;

public final class Convert {
    private Convert() {
    }

    public static long toLong(Object value) {
        return toLong(value, 0L);
    }

    /** A number, or a string of one, as a long; the default otherwise. */
    public static long toLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defaultValue : (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
