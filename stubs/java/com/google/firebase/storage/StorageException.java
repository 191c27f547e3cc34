/* Stand-in for Firebase Storage's failure (Firebase cannot run here). */
package com.google.firebase.storage;

public final class StorageException extends Exception {
    public static final int ERROR_UNKNOWN = -13000;

    private final int errorCode;

    public StorageException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
