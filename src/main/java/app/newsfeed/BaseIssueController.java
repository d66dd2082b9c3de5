/*
 * Base for controllers that open a newspaper issue when a LibraryItemHolder event arrives on the
 * event bus. The subscription is made in the constructor and added to getSubscription(), so it
 * lives as long as that composite. Each event prepares the library item, builds open options from
 * its cid and issue date, and launches the reader from this controller's activity.
 */
package app.newsfeed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.util.Date;

import app.bus.EventBus;
import app.events.LibraryItemHolder;
import app.newspaper.ReaderActivity;
import issue.open.IssueOpener;
import issue.open.NewspaperLauncher;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseIssueController extends BaseController {

    public BaseIssueController(@Nullable Bundle args) {
        super(args);

        getSubscription().add(EventBus.INSTANCE.listen(LibraryItemHolder.class)
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object event) {
                            final LibraryItem item = ((LibraryItemHolder) event).item;
                            final String cId = item.getCid();
                            final Date issueDate = item.getIssueDate();
                            item.prepare();

                            final ReaderActivity activity = getActivityAsBase();
                            final NewspaperInfo info = NewspaperInfo.create(cId, issueDate);
                            final IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
                            NewspaperLauncher.launch(activity, options, null);
                        }
                    }));
    }

    public BaseIssueController() {
        this(null);
    }
}
