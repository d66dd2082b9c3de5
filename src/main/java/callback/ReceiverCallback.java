package callback;

/**
 * The owner a ReceiverRegistrar is created for; the registrar keeps it as its callback.
 */
public interface ReceiverCallback {
}
