/*
 * Mutable holder for a request's success flag and message.
 */
package app.api;

public class RequestResult {
    public boolean success;
    public String message;
}
