package receiver;

/**
 * Hears the events a ReceiverRegistrar derives from its broadcasts.
 */
public interface ReceiverListener {
    void onEvent(Object eventData);
}
