package issue.open;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.di.AppComponent2;
import app.newspaper.ReaderActivity;
import app.service.AuthPresenter;

/**
 * Opens an issue in the reader: builds the activity's IssueOpener (with its own AuthPresenter, which
 * runs the access and purchase checks), hands it the issue and lets it open.
 */
public final class NewspaperLauncher {

    private NewspaperLauncher() {
    }

    /** Opens the issue the options name; callback (may be null) gets the opener's result. */
    public static IssueOpener open(ReaderActivity activity, IssueOpener.OpenOptions options, AuthPresenter.LoadCallback callback) {
        return start(activity, options.newspaperInfo, false, true, options.forceDownload, callback);
    }

    public static IssueOpener launch(ReaderActivity activity, IssueOpener.OpenOptions options, AuthPresenter.LoadCallback callback) {
        return open(activity, options, callback);
    }

    public static IssueOpener openNewspaper(ReaderActivity activity, IssueOpener.OpenOptions options, AuthPresenter.LoadCallback callback) {
        return open(activity, options, callback);
    }

    /** Opens the issue in the given orientation; with autoOpen false it is only made ready (downloaded). */
    public static IssueOpener launch(ReaderActivity activity, NewspaperInfo info, boolean landscape, boolean autoOpen) {
        return start(activity, info, landscape, autoOpen, false, null);
    }

    /** Opens the issue of a title on a date. */
    public static IssueOpener openIssue(ReaderActivity activity, String cid, Date issueDate) {
        return start(activity, NewspaperInfo.create(cid, issueDate), false, true, false, null);
    }

    private static IssueOpener start(ReaderActivity activity, NewspaperInfo info, boolean landscape, boolean autoOpen,
                                     boolean forceDownload, AuthPresenter.LoadCallback callback) {
        AppComponent2 component = AppComponent2.getInstance();
        IssueOpener opener = component.createPresenterComponent(activity);
        opener.newspaperInfo = info;
        opener.issueCode = info.issueCode;
        opener.issueDate = info.issueDate;
        opener.service = component.getStoreProvider().findServiceByKeyOrDefault(info.serviceName);
        opener.landscape = landscape;
        opener.autoOpen = autoOpen;
        opener.forceDownload = forceDownload;
        opener.callback = callback;
        opener.open();
        return opener;
    }
}
