// Stand-in for the LOLa SDK's exception for a secure storage directory it can't set up; code names the failure.
package com.lanretix.android.lola.secure.exception;

public class SecureStorageException extends LOLaException {
    public final int code;

    public SecureStorageException(int code) {
        super("secure storage error " + code);
        this.code = code;
    }
}
