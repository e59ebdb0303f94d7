// Stand-in for the LOLa SDK's exception for a parameter its secure layer refuses.
package com.lanretix.android.lola.secure.exception;

public class InvalidParameterException extends LOLaException {
    public InvalidParameterException(String message) {
        super(message);
    }
}
