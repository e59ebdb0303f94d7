// Stand-in for the Brightcove Player SDK's CatalogError (com.brightcove.player:android-sdk, not served): one error
// the Playback API answered.
package com.brightcove.player.edge;

public class CatalogError {
    private final String errorCode;
    private final String message;

    public CatalogError(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}
