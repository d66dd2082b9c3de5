/*
 * Tests opening a book whose licence the server refuses, and the failure a book view model reports
 * when the book cannot be read. The first test starts the backend and Main, waits for the start to
 * reach its consent step, finds a book through the shelf's paging search, and opens its details
 * screen with the same item class the shelf uses. Tapping Read must show the refusal in a new
 * dialog, and the details screen must stay on top. The shared disposables collect the
 * subscriptions made by the adapter, the item and the search, and are disposed in tearDown.
 */
package app.drm.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.books.Book;
import app.books.BookPagingSource;
import app.books.SearchDataSourceFactory;
import app.catalog4.BookViewModel;
import app.model2.SerializableMarker;
import app.publications.ui.OpenPublicationItem;
import app.publications.ui.ThumbnailGridAdapter;
import app.service.Resource;
import backend.BackendServer;
import io.reactivex.disposables.CompositeDisposable;
import testing.AppUnderTest;

/**
 * Job 78 (DRM licence): a tap on a book of the shelf opens its details (BookDetailsController); "Read" asks the
 * books service for the book's licence, the server refuses it, the refusal is shown and no reader opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BookLicenceJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    /**
     * Passed to the grid adapter, the publication item and the search factory; disposing it in
     * tearDown ends their work before the server stops.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @After
    public void tearDown() {
        disposables.dispose();
        // The second test never builds Main, so controller can be null here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void refusedLicenceIsShownAndNoReaderOpens() throws Exception {
        server = AppUnderTest.start();
        Service service = AppUnderTest.reachableDeviceAccount();
        // Loads the catalog for the device account before Main is built.
        AppUnderTest.loadedCatalog(service);
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // The start has ended at its consent step (its dialog comes before the one asserted here).
        idleUntil(() -> main.getRouter() != null && main.getRouter().hasRootController()
                && main.getViewModel().getStepState().getValue() == OemFlowController.OemFlowState.GDPR);

        Book book = firstBook("lighthouse");
        // Builds the item the shelf would show for this book, using 200 by 300 thumbnails.
        // openIssue pushes the details screen onto Main's router.
        new OpenPublicationItem(new ThumbnailGridAdapter(new Point(200, 300), false, disposables), book, book, disposables,
                "", 200, 300).openIssue(main, true);
        // Runs the posted push so that the details controller is at the top of the back stack when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Router router = main.getRouter();
        Controller details = top(router);
        View view = details.getView();
        assertEquals("The Lighthouse Keeper's Secret", ((TextView) view.findViewById(R.id.book_details_title)).getText().toString());
        assertEquals("Ada Brooks", ((TextView) view.findViewById(R.id.book_details_author)).getText().toString());

        // Main's start shows its own dialogs first: the refusal is the one shown after the tap.
        int shown = ShadowDialog.getShownDialogs().size();
        // Dialogs from Main's start are already in the shown list, so the wait below watches for
        // the count to grow past the value recorded before this click.
        view.findViewById(R.id.book_details_button_read).performClick();
        idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown);
        // Taken as the newest dialog shown, which is the one that appeared after the click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Book licences are not issued", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The same details controller is still on top, which shows that no reader screen was
        // pushed.
        assertSame(details, top(router));
    }

    /** A book whose archive cannot be read gives the reader a failure to show, not a state that never ends. */
    @Test
    public void unreadableBookArchiveIsAFailure() throws Exception {
        server = AppUnderTest.start();
        // The model starts loading as soon as it is built. A fresh SerializableMarker names no
        // book that can be read, so the load ends in Failure.
        BookViewModel model = new BookViewModel(RuntimeEnvironment.getApplication(), new SerializableMarker());
        idleUntil(() -> model.bookLiveData.getValue() instanceof Resource.Failure);
        assertEquals("An unexpected error occurred", ((Resource.Failure<?>) model.bookLiveData.getValue()).getMessage());
    }

    /** The first book of the shelf's search (the app's paging source) for this query. */
    private Book firstBook(String query) throws InterruptedException {
        // The factory creates a BookPagingSource for this query, with no second filter.
        BookPagingSource source = (BookPagingSource) new SearchDataSourceFactory(query, null, disposables,
                RuntimeEnvironment.getApplication(), new MutableLiveData<>(), false).create();
        List<Book> books = new ArrayList<>();
        // Asks for the first page with a load size of 1 and placeholders disabled. Both callback
        // overloads add the page, because either one may be the one called.
        source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(1, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, Book>() {
                    @Override
                    public void onResult(List<Book> data, int position, int totalCount, Integer previousPageKey, Integer nextPageKey) {
                        books.addAll(data);
                    }

                    @Override
                    public void onResult(List<Book> data, Integer previousPageKey, Integer nextPageKey) {
                        books.addAll(data);
                    }
                });
        // If the search finds nothing, this wait times out and the test fails instead of hitting
        // an empty list.
        idleUntil(() -> !books.isEmpty());
        return books.get(0);
    }

    private static Controller top(Router router) {
        // Takes the last back stack entry, so it expects the router to hold at least one
        // controller.
        return router.getBackstack().get(router.getBackstack().size() - 1).controller();
    }
}
