package reader;

import io.reactivex.functions.Consumer;
import issue.open.IssueOpener;

/**
 * Runs once the wait for a pending sign-in has ended: the opener tries again, now without the
 * wait, and dismisses its progress dialog on the way.
 */
public final class OpenConsumer implements Consumer<Object> {
    public final IssueOpener opener;

    public OpenConsumer(IssueOpener opener) {
        this.opener = opener;
    }

    @Override
    public void accept(Object result) {
        opener.open();
    }
}
