/*
 * Exercises the books shelf's GenreViewModel and the paging source behind its search. setUp
 * registers a device through AuthDialogController on a bare activity and blocks until that
 * finishes, so later requests run as that device. One test checks that the search factory hands
 * out a fresh source after invalidation. The other observes the genre rows, then pages the search
 * for "ada" twice with hand-written loadInitial and loadAfter callbacks, and finally finds one of
 * those books in the hub's books row to check its cell.
 */
package app.catalog4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.paging.PageKeyedDataSource;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.auth.AuthDialogController;
import app.books.Book;
import app.books.BookGenre;
import app.books.BookPagingSource;
import app.books.SearchDataSourceFactory;
import app.publications.PublicationsHubController;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import backend.BackendServer;
import kotlin.Pair;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 78: the books shelf's view model (as PublicationsHubController builds it) loads the root genres with
 * their sub-genres, and the book search source it pages through reads the books page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        // A plain Activity is enough to host the auth controller; setup() takes it through create,
        // start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // blockingGet waits for the registration to finish before any test body runs.
        new AuthDialogController(activity, false, true).registerDevice().blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A refreshed search (its source invalidated) gets a new source from the factory, one that loads again. */
    @Test
    public void refreshedSearchGetsANewSource() {
        Application app = RuntimeEnvironment.getApplication();
        GenreViewModel model = new GenreViewModel(app, null, false);
        SearchDataSourceFactory factory = new SearchDataSourceFactory("ada", null, model.disposables, app, model.resultLiveData, false);
        BookPagingSource first = (BookPagingSource) factory.create();
        // Once the first source is invalidated, create() must return a different source that is
        // still valid.
        first.invalidate();
        BookPagingSource second = (BookPagingSource) factory.create();
        assertNotSame(first, second);
        assertFalse(second.isInvalid());
    }

    @Test
    public void genresAndBookPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GenreViewModel model = new GenreViewModel(app, null, false);
        // Each root genre comes as its own row list: the root first, then its sub-genres.
        List<String> genres = new ArrayList<>();
        // observeForever needs no lifecycle owner. Each emission is one root's row list, flattened
        // into names with * on rows whose flag is true. For example, Fiction's emission adds
        // Fiction*, Mystery and Science Fiction.
        model.genresLiveData.observeForever(rows -> {
            for (Pair<BookGenre, Boolean> row : rows) genres.add(row.getFirst().name + (row.getSecond() ? "*" : ""));
        });
        model.loadRootGenres();
        // Six names means both roots' lists have arrived, three rows each.
        idleUntil(() -> genres.size() >= 6);
        assertEquals(List.of("Fiction*", "Mystery", "Science Fiction", "Non-fiction*", "History", "Science"), genres);

        BookPagingSource source = (BookPagingSource) new SearchDataSourceFactory("ada", null, model.disposables, app,
                model.resultLiveData, false).create();
        List<String> titles = new ArrayList<>();
        List<Integer> next = new ArrayList<>();
        // The requested load size is 1 and placeholders are off, so each page brings one book: two
        // pages give the two titles asserted below.
        source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(1, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, Book>() {
                    @Override
                    public void onResult(List<Book> data, int position, int totalCount, Integer previousPageKey, Integer nextPageKey) {
                        // The counted overload forwards to the plain one, so both record titles
                        // and the next key in the same way.
                        onResult(data, previousPageKey, nextPageKey);
                    }

                    @Override
                    public void onResult(List<Book> data, Integer previousPageKey, Integer nextPageKey) {
                        data.forEach(book -> titles.add(book.title));
                        // The key is kept for loadAfter; its arrival also marks the first page as
                        // done.
                        next.add(nextPageKey);
                    }
                });
        idleUntil(() -> next.size() == 1);
        // Asks for the page after the first one, using the key that page returned, again with a
        // load size of 1.
        source.loadAfter(new PageKeyedDataSource.LoadParams<>(next.get(0), 1),
                new PageKeyedDataSource.LoadCallback<Integer, Book>() {
                    @Override
                    public void onResult(List<Book> data, Integer adjacentPageKey) {
                        data.forEach(book -> titles.add(book.title));
                        next.add(adjacentPageKey);
                    }
                });
        idleUntil(() -> next.size() == 2);
        // One book from each page, in page order.
        assertEquals(List.of("The Lighthouse Keeper's Secret", "Fog over Kettle Bay"), titles);

        // In the Catalog hub's books row, a book's cell shows no SAMPLE ribbon under the build's own settings.
        ActivityController<Main> main = AppUnderTest.startMain();
        // Opens the Catalog hub through its tab.
        AppUnderTest.tap(main.get().findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.shown(main.get().getRouter()) instanceof PublicationsHubController);
        RecyclerView sections = Screen.shown(main.get().getRouter()).getView().findViewById(R.id.publications_sections);
        // The books row fills in once the hub's sections, its genres and their books have loaded.
        TextView[] book = new TextView[1];
        // The one-element array lets the lambda hand out the view it found; the loop ends once
        // scrollTo returns a view.
        idleUntil(() -> (book[0] = Screen.scrollTo(main.get().getWindow().getDecorView(), sections, "Fog over Kettle Bay")) != null);
        // The ribbon is looked up in the thumbnail that encloses the book's text.
        assertFalse(Screen.ancestor(book[0], ThumbnailView.class).findViewById(R.id.ribbon).isShown());
        // Torn down here, since tearDown only stops the server.
        main.pause().stop().destroy();
    }
}
