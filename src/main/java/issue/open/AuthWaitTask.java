package issue.open;

import java.util.concurrent.Callable;

import app.deeplink.DeepLinkRouter;

/**
 * Waits, on the thread it is called on, until the sign-in a deep link started in the background
 * has ended (DeepLinkRouter.authPending is cleared when it finishes, succeeded or not). IssueOpener
 * runs it on the IO scheduler and then opens the issue with the account that sign-in left.
 */
public final class AuthWaitTask implements Callable<Object> {
    public static final AuthWaitTask INSTANCE = new AuthWaitTask();

    /** How often the flag is looked at while waiting. */
    private static final long POLL_MILLIS = 100L;

    private AuthWaitTask() {
    }

    @Override
    public Object call() throws InterruptedException {
        while (DeepLinkRouter.authPending) {
            Thread.sleep(POLL_MILLIS);
        }
        return Boolean.TRUE;
    }
}
