package app.errors;

/** Thrown when a screen or action this build does not offer is requested. */
public class UnsupportedFeatureException extends UnsupportedOperationException {
    public UnsupportedFeatureException(String message) {
        super(message);
    }
}
