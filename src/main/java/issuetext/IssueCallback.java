package issuetext;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

/** Runs when the articles of an issue text list have loaded: the list shows the issue as loaded. */
public class IssueCallback implements Runnable {
    public final IssueTextView view;
    public final LibraryItem item;

    public IssueCallback(IssueTextView view, LibraryItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        view.onIssueLoaded(item);
    }
}
