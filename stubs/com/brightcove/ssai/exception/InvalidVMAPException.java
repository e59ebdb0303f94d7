// Stand-in for the Brightcove SSAI plug-in's InvalidVMAPException (com.brightcove.player:android-ssai-plugin, not served).
package com.brightcove.ssai.exception;

public class InvalidVMAPException extends Exception {
    public InvalidVMAPException(String message) {
        super(message);
    }
}
