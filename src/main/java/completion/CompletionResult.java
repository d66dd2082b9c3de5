package completion;

/**
 * An onboarding result posted on the event bus; code is a CompletionStatus code
 * (CompletionStatus.fromCode turns it back into the status).
 */
public final class CompletionResult {
    public final int code;

    public CompletionResult(int code) {
        this.code = code;
    }
}
