/* Stand-in for the EZVIZ Open SDK's BaseException (no registry serves the SDK): an SDK failure with its
   error code. */
package com.videogo.exception;

public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
