package issue.open;

import android.content.Context;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.model.Document;

import java.util.Date;

import app.di.AppComponent2;
import app.mylibrary.document.MyLibraryDocument;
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

    /**
     * Opens the issue the info names after a purchase or an offer: with includeSupplements its
     * supplements come along; with autoOpen false it is only made ready (downloaded).
     */
    public static IssueOpener openIssue(ReaderActivity activity, NewspaperInfo info, boolean includeSupplements, boolean autoOpen) {
        return start(activity, info, false, autoOpen, false, null, includeSupplements);
    }

    private static IssueOpener start(ReaderActivity activity, NewspaperInfo info, boolean landscape, boolean autoOpen,
                                     boolean forceDownload, AuthPresenter.LoadCallback callback) {
        return start(activity, info, landscape, autoOpen, forceDownload, callback, false);
    }

    private static IssueOpener start(ReaderActivity activity, NewspaperInfo info, boolean landscape, boolean autoOpen,
                                     boolean forceDownload, AuthPresenter.LoadCallback callback, boolean includeSupplements) {
        AppComponent2 component = AppComponent2.getInstance();
        IssueOpener opener = component.createPresenterComponent(activity);
        opener.newspaperInfo = info;
        opener.issueCode = info.cid;
        opener.issueDate = info.issueDate;
        opener.service = component.getServiceRepository().findServiceByKeyOrDefault(info.serviceName);
        opener.landscape = landscape;
        opener.autoOpen = autoOpen;
        opener.forceDownload = forceDownload;
        opener.finishCallback = callback;
        opener.includeSupplements = includeSupplements;
        opener.open();
        return opener;
    }

    /** The launcher of a document publication (see {@link DocumentLauncher#open(boolean)}). */
    public static DocumentLauncher forDocument(Document document) {
        return new DocumentLauncher(document);
    }

    /** Opens a document publication in the document reader, from the given activity. */
    public static void openDocument(ReaderActivity activity, Document document) {
        forDocument(document).open(activity, false);
    }

    /**
     * Opens a document publication: its library entry (a MyLibraryDocument, added to the library the
     * first time) is downloaded when it is not yet, and the document reader is started on it.
     */
    public static final class DocumentLauncher {
        public final Document document;

        public DocumentLauncher(Document document) {
            this.document = document;
        }

        /** Opens the document from the application context; forceDownload downloads over any network. */
        public LibraryItem open(boolean forceDownload) {
            return open(AppComponent2.getInstance().appContext, forceDownload);
        }

        public LibraryItem open(Context context, boolean forceDownload) {
            AppComponent2 component = AppComponent2.getInstance();
            MyLibrary library = component.getLibraryProvider();
            LibraryItem item = find(library);
            if (item == null) {
                item = new MyLibraryDocument(document);
                // The reader finds it by the "issue_id" of its intent (the document's library key) and
                // reads its cid and title fields, which the document's own getters give.
                item.issueId = item.getItemKey();
                item.cid = item.getCid();
                item.title = item.getTitle();
                library.add(item);
            }
            if (!item.isDownloaded()) {
                item.startDownload(forceDownload);
            }
            context.startActivity(component.getNavigationController().createIssueIntent(item));
            return item;
        }

        /** The library entry of this document (same document id), or null. */
        LibraryItem find(MyLibrary library) {
            String id = String.valueOf(document.getId());
            for (LibraryItem item : library.getLibraryItems()) {
                if (item instanceof MyLibraryDocument) {
                    Document other = ((MyLibraryDocument) item).document;
                    if (other != null && id.equals(String.valueOf(other.getId()))) {
                        return item;
                    }
                }
            }
            return null;
        }
    }
}
