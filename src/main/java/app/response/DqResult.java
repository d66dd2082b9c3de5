package app.response;

/**
 * Outcome of an XML command: DqSuccess with the reply's root element, or DqError with the
 * exception. Subclasses pass null for the marker argument.
 */
public abstract class DqResult {
    protected DqResult(Object marker) {
    }
}
