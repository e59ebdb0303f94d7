// Stand-in for the Brightcove Player SDK's NoSourceFoundException (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.controller;

public class NoSourceFoundException extends Exception {
    public NoSourceFoundException(String message) {
        super(message);
    }
}
