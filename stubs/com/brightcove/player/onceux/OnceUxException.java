// Stand-in for the Brightcove OnceUX plug-in's OnceUxException (com.brightcove.player:android-onceux-plugin, not served).
package com.brightcove.player.onceux;

public class OnceUxException extends Exception {
    public OnceUxException(String message) {
        super(message);
    }

    public OnceUxException(String message, Throwable cause) {
        super(message, cause);
    }
}
