/*
 * Stand-in for Firebase Functions' error (see HttpsCallableReference).
 */
package com.google.firebase.functions;

public class FirebaseFunctionsException extends Exception {
    /**
     * Only two codes here; Firebase's enum has many more.
     */
    public enum Code {
        NOT_FOUND,
        UNAVAILABLE
    }

    private final Code code;
    private final Object details;

    FirebaseFunctionsException(String message, Code code, Object details, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.details = details;
    }

    public Code getCode() {
        return code;
    }

    public Object getDetails() {
        return details;
    }
}
