// Stand-in for the LOLa (au ID sign-in) SDK's exception base, which the repo lacks: what its secure layer throws.
package com.lanretix.android.lola.secure.exception;

public class LOLaException extends RuntimeException {
    public LOLaException(String message) {
        super(message);
    }

    public LOLaException(String message, Throwable cause) {
        super(message, cause);
    }
}
