package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server answered, but with an error: an HTTP error status of a REST call, or a status other
 * than "0" in the reply of an XML command. The message is the server's text.
 */
public class ResponseException extends Exception {
    public final int code;
    /** The code the server's error reply names (the "error" of a JSON error body), or null. */
    public final String error;

    public ResponseException(String message, int code) {
        this(message, code, null);
    }

    public ResponseException(String message, int code, String error) {
        super(message);
        this.code = code;
        this.error = error;
    }
}
