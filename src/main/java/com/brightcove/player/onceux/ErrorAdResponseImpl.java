/*
 * Represents a failed ad request: hasError always returns true, and the binding and exception stay
 * null unless a caller assigns the public fields. OnceUxLibrary returns it when there is no URL or
 * the protocol is unsupported.
 */
package com.brightcove.player.onceux;

public class ErrorAdResponseImpl implements AdResponse {
    public static final String TAG = ErrorAdResponseImpl.class.getSimpleName();
    public Exception errorException = null;
    public String errorMessage;
    public String errorUrl;
    public Timeline timeline = null;
    public Object binding = null;

    // This response always reports an error, so the timeline stays null.
    public ErrorAdResponseImpl() {
        this.errorUrl = null;
        this.errorMessage = "No metadata URL provided!";
    }

    /**
     * Keeps the rejected URL so that getErrorUrl can return it alongside the protocol message.
     */
    public ErrorAdResponseImpl(String url) {
        this.errorUrl = url;
        this.errorMessage = "Undefined or unsupported protocol";
    }

    @Override
    public Object getBinding() {
        return binding;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getErrorUrl() {
        return errorUrl;
    }

    @Override
    public Timeline getTimeline() {
        return timeline;
    }

    @Override
    public Exception getErrorException() {
        return errorException;
    }

    @Override
    public boolean hasError() {
        return true;
    }
}
