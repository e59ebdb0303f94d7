// Stand-in for the Brightcove SSAI plug-in's NoVMAPSourceFoundException (com.brightcove.player:android-ssai-plugin, not served).
package com.brightcove.ssai.exception;

import com.brightcove.player.controller.NoSourceFoundException;

public class NoVMAPSourceFoundException extends NoSourceFoundException {
    public NoVMAPSourceFoundException(String message) {
        super(message);
    }
}
