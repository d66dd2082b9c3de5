/*
 * Immutable holder for one message string, supplied as the constructor's error argument.
 */
package app.events;

public class MessageHolder {
    final public String message;

    public MessageHolder(String error) {
        this.message = error;
    }
}
