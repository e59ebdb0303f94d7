// Stand-in for the LOLa SDK's exception for a call to its secure layer before LOLaCore.initialize.
package com.lanretix.android.lola.secure.exception;

public class NotInitializedException extends LOLaException {
    public NotInitializedException(String message) {
        super(message);
    }
}
