package app.status;

/**
 * Whether a request is running; ActionConsumer.fallbackErrorHandler clears it when the request
 * ends in an error.
 */
public final class RequestStatus {
    public static volatile boolean inProgress;

    private RequestStatus() {
    }
}
