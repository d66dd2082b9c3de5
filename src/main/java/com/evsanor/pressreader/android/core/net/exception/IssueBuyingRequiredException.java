package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server refused the content until the issue is bought (HTTP 402 / status 402).
 */
public class IssueBuyingRequiredException extends ResponseException {
    public IssueBuyingRequiredException(String message) {
        super(message, 402);
    }
}
