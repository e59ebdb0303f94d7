// Stand-in for the LOLa SDK's exception for an unexpected failure (code 1: its native libraries don't load).
package com.lanretix.android.lola.secure.exception;

public class UnexpectedException extends LOLaException {
    public final int code;

    public UnexpectedException(int code, Throwable cause) {
        super("unexpected error " + code, cause);
        this.code = code;
    }
}
