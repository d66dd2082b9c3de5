package app.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.auth.AuthDialogController;
import app.freetrial.OemOrderViewController;
import app.newsfeed.ArticleViewController;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.Service;
import app.di.AppComponent2;
import app.catalog.SearchItem;
import app.model.Interest;
import app.service.Resource;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;
import app.publications.LocalStoreHubFragment;
import app.publications.SearchController;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;

/**
 * Jobs 46-49: the search screen (SearchController, reached from the Catalog's search box) and its view model
 * search the server's articles, publications and interest tags for what the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private Service service;
    private final List<Observer<Object>> observers = new ArrayList<>();
    private final ProxySelector plainProxySelector = ProxySelector.getDefault();

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        // The reachability check the start runs, now that the account exists (found titles are looked up
        // in the reachable accounts' catalogs).
        AppComponent2.getInstance().getServiceReachability().forceRefresh();
        long until = System.currentTimeMillis() + 20_000;
        while (!AppComponent2.getInstance().getServiceReachability().getReachable().contains(service)) {
            if (System.currentTimeMillis() > until) fail("account not reachable");
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(plainProxySelector);
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
    }

    /**
     * The Catalog's search box opens the search screen; a text nothing matches is named in the message, the Stories
     * tab lists the articles found, the All page's header rows take its whole width, an interest card shows its
     * picture, and a query of spaces is no query: the screen goes back to its empty state.
     */
    @Test
    public void catalogSearchBoxOpensTheSearchWhichNamesWhatFoundNothing() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        View search = openSearch(main);
        EditText box = search.findViewById(R.id.search_search).findViewById(R.id.search_view);

        box.setText("zzzz");
        AppUnderTest.idleUntil(() -> Screen.text(search, "Nothing could be found for \u201czzzz\u201d") != null);

        // The Stories tab asks the server for the articles of the query: the three with "winter" in their headlines,
        // read on the pager, since the suggestions shown before the search starts carry the same headlines.
        box.setText("winter");
        AppUnderTest.idleUntil(() -> Screen.text(search, "Stories") != null);
        AppUnderTest.tap(Screen.text(search, "Stories"));
        View pager = main.findViewById(R.id.search_results_viewpager);
        AppUnderTest.idleUntil(() -> Screen.text(pager, "Local club wins the winter cup") != null
                && Screen.text(pager, "Three quiet islands for a winter break") != null);
        // Emptied and typed again with Stories chosen, the box shows its history and suggestions under the tabs, which
        // a touch still switches.
        box.setText("");
        box.setText("win");
        AppUnderTest.idleUntil(() -> Screen.text(search, "History") != null && Screen.text(search, "Suggestions") != null);
        AppUnderTest.tap(Screen.text(search, "Catalog"));
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.search_results_viewpager)).getCurrentItem());

        // "marke" finds the interest Markets: on the All page its "Your interests" header row, which carries no span
        // of its own, takes the list's whole width.
        box.setText("marke");
        AppUnderTest.tap(Screen.text(search, "All"));
        AppUnderTest.idleUntil(() -> Screen.text(pager, "Your interests") != null && Screen.text(pager, "Markets") != null);
        RecyclerView list = Screen.ancestor(Screen.text(pager, "Your interests"), RecyclerView.class);
        assertEquals(list.getWidth(), Screen.ancestorIn(Screen.text(pager, "Your interests"), list).getWidth());
        // The Markets card shows the interest's picture, which the server serves for its image id.
        SearchResultsInterestCell markets = Screen.ancestor(Screen.text(pager, "Markets"), SearchResultsInterestCell.class);
        AppUnderTest.idleUntil(() -> markets.getImage().isShown() && markets.getImage().getDrawable() != null);

        box.setText("   ");
        Screen.settle();
        assertFalse(main.findViewById(R.id.search_results_viewpager).isShown());
        assertNull(Screen.text(search, "Searching\u2026"));
        assertNull(Screen.text(search, "Nothing could be found for \u201c   \u201d"));
        // Typed after that, a title in another language than the device's is found, and a touch opens it.
        box.setText("lac");
        AppUnderTest.idleUntil(() -> Screen.text(pager, "Le Quotidien du Lac") != null);
        Screen.reveal(Screen.text(pager, "Le Quotidien du Lac"));
        AppUnderTest.tap(Screen.text(pager, "Le Quotidien du Lac"));
        AppUnderTest.idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof OemOrderViewController
                && Screen.text(Screen.top(main.getDialogRouter()).getView(), "December 14, 2026") != null);
    }

    /**
     * A title found on the All page, touched, opens its order screen over the search, where it is seen; back on the
     * search, a new word updates every page, reached by its tab or by a swipe.
     */
    @Test
    public void titleFoundOpensItsOrderScreenOverTheSearch() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        View search = openSearch(main);
        // The titles found come before the interest tags; the Catalog row stays first, above them.
        delayInterestTags();
        ((EditText) search.findViewById(R.id.search_search).findViewById(R.id.search_view)).setText("travel");
        View pager = main.findViewById(R.id.search_results_viewpager);
        AppUnderTest.idleUntil(() -> Screen.text(pager, "Travel Notes") != null);
        Screen.settle();
        Screen.reveal(Screen.text(pager, "Travel Notes"));
        Screen.settle();
        AppUnderTest.tap(Screen.text(pager, "Travel Notes"));
        AppUnderTest.idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof OemOrderViewController
                && Screen.text(Screen.top(main.getDialogRouter()).getView(), "December 14, 2026") != null);
        // Back on the search, a new word is followed by Your interests and Catalog too, not by All alone: the cover
        // there opens the new word's title.
        main.onBackPressed();
        AppUnderTest.idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof SearchController && search.isShown());
        ((EditText) search.findViewById(R.id.search_search).findViewById(R.id.search_view)).setText("garden");
        AppUnderTest.idleUntil(() -> Screen.text(pager, "Garden & Home") != null);
        AppUnderTest.tap(Screen.text(search, "Your interests"));
        AppUnderTest.idleUntil(() -> Screen.text(page(pager), "Gardening") != null);
        AppUnderTest.tap(Screen.text(search, "Catalog"));
        Screen.settle();
        AppUnderTest.tap(page(pager).findViewById(R.id.thumbnail));
        AppUnderTest.idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof OemOrderViewController
                && Screen.text(Screen.top(main.getDialogRouter()).getView(), "Garden & Home") != null);
        // Back again, the next word's interests show on Your interests reached by swiping from Catalog, page by page.
        main.onBackPressed();
        AppUnderTest.idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof SearchController && search.isShown());
        ((EditText) search.findViewById(R.id.search_search).findViewById(R.id.search_view)).setText("foot");
        Screen.settle();
        Screen.drag(pager, -pager.getWidth(), 0);
        Screen.settle();
        Screen.drag(pager, -pager.getWidth(), 0);
        AppUnderTest.idleUntil(() -> ((ViewPager2) pager).getCurrentItem() == 3 && Screen.text(page(pager), "Football") != null
                && Screen.text(page(pager), "Football").getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The page the search shows. */
    private static View page(View pager) {
        return ((RecyclerView) ((ViewGroup) pager).getChildAt(0)).getLayoutManager().findViewByPosition(((ViewPager2) pager).getCurrentItem());
    }

    /** A story found on the Stories tab, touched, opens over the search, where it is seen. */
    @Test
    public void storyFoundOpensOverTheSearch() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        View search = openSearch(main);
        ((EditText) search.findViewById(R.id.search_search).findViewById(R.id.search_view)).setText("winter");
        AppUnderTest.idleUntil(() -> Screen.text(search, "Stories") != null);
        AppUnderTest.tap(Screen.text(search, "Stories"));
        AppUnderTest.idleUntil(() -> Screen.text(search, "Three quiet islands for a winter break") != null);
        Screen.settle();
        Screen.reveal(Screen.text(search, "Three quiet islands for a winter break"));
        AppUnderTest.tap(Screen.text(search, "Three quiet islands for a winter break"));
        AppUnderTest.idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof ArticleViewController
                && Screen.text(Screen.top(main.getDialogRouter()).getView(), "Three quiet islands for a winter break") != null);
    }

    /** The search screen, opened from the Catalog's search box, with its text box touched. */
    private View openSearch(Main main) throws Exception {
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        AppUnderTest.idleUntil(() -> Screen.top(main.getRouter()) instanceof LocalStoreHubFragment
                && main.findViewById(R.id.search_view) != null && main.findViewById(R.id.search_view).isShown());
        AppUnderTest.tap(main.findViewById(R.id.search_view));
        AppUnderTest.idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof SearchController);
        View search = Screen.top(main.getDialogRouter()).getView();
        AppUnderTest.tap(search.findViewById(R.id.search_search).findViewById(R.id.search_view));
        awaitListening((SearchController) Screen.top(main.getDialogRouter()));
        return search;
    }

    /**
     * Waits until the search screen's query streams listen: its view model subscribes them on an io thread, and the
     * user types only once the screen is up (a text typed before is not searched).
     */
    public static void awaitListening(SearchController screen) throws Exception {
        Field field = SearchViewModel.class.getDeclaredField("repository");
        field.setAccessible(true);
        SearchViewModel3 repository = (SearchViewModel3) field.get(screen.viewModel);
        AppUnderTest.idleUntil(() -> repository.searchParamsSubject.hasObservers() && repository.queryInputSubject.hasObservers());
    }

    /**
     * A word typed on the Stories tab and its suggestion touched lists the matching article, searched for once: one
     * first page of v2/search is sent (a page after it may follow as the list's end shows).
     */
    @Test
    public void suggestionTouchedOnStoriesListsItsArticlesSearchedOnce() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        View search = openSearch(main);
        EditText box = search.findViewById(R.id.search_search).findViewById(R.id.search_view);
        // An earlier search on Stories, so its sort row is drawn again for the new results.
        box.setText("school");
        AppUnderTest.idleUntil(() -> Screen.text(search, "Stories") != null);
        AppUnderTest.tap(Screen.text(search, "Stories"));
        AppUnderTest.idleUntil(() -> Screen.text(main.findViewById(R.id.search_results_viewpager), "Valley school opens a science lab") != null);
        box.setText("");
        Screen.settle();
        // The first pages of article searches the app sends, seen where its connections pick their proxy.
        List<String> searches = new CopyOnWriteArrayList<>();
        onConnect(uri -> {
            if (uri.getPath().endsWith("/v2/search") && uri.getQuery().contains("ContinuationToken=0&")) searches.add(uri.getQuery());
        });
        box.setText("bike");
        View suggestions = search.findViewById(R.id.suggestions_view);
        AppUnderTest.idleUntil(() -> Screen.text(suggestions, "Council approves new bike lanes") != null);
        AppUnderTest.tap(Screen.text(suggestions, "Council approves new bike lanes"));
        View pager = main.findViewById(R.id.search_results_viewpager);
        AppUnderTest.idleUntil(() -> Screen.text(pager, "Council approves new bike lanes") != null);
        Thread.sleep(3000); // a repeated search would come within this time
        Screen.settle();
        assertEquals(searches.toString(), 1, searches.size());
    }

    /** The All page's load-stories row says what it does and, touched, lists the stories of the query. */
    @Test
    public void loadStoriesRowOnTheAllPageListsTheStories() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        View search = openSearch(main);
        delayInterestTags();
        ((EditText) search.findViewById(R.id.search_search).findViewById(R.id.search_view)).setText("science");
        View pager = main.findViewById(R.id.search_results_viewpager);
        // The row comes after the catalog's and the interests' rows: the All page's list dragged until it shows.
        AppUnderTest.idleUntil(() -> {
            for (RecyclerView all : shownLists(pager, new ArrayList<>())) {
                if (Screen.scrollTo(pager, all, "Load stories") != null) return true;
            }
            return false;
        });
        assertNull(Screen.text(pager, "Valley school opens a science lab"));
        Screen.reveal(Screen.text(pager, "Load stories"));
        AppUnderTest.tap(Screen.text(pager, "Load stories"));
        AppUnderTest.idleUntil(() -> Screen.text(pager, "Valley school opens a science lab") != null);
    }

    /** The interest tags answer after a network's delay, which blocks no thread the search's own steps run on. */
    private static void delayInterestTags() {
        onConnect(uri -> {
            if (uri.getPath().endsWith("/tags/search")) LockSupport.parkNanos(300_000_000L);
        });
    }

    /** Each connection the app opens is seen where it picks its proxy, on the thread that opens it. */
    private static void onConnect(java.util.function.Consumer<URI> seen) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                seen.accept(uri);
                return List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** The shown lists under the view that scroll up and down. */
    private static List<RecyclerView> shownLists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getLayoutManager() != null
                && ((RecyclerView) view).getLayoutManager().canScrollVertically()) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownLists(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void articleSearchWithoutServerShowsTheConnectionError() throws Exception {
        SearchViewModel model = model(false);
        server.stop();
        server = null;
        model.updateQuery("harbour");
        model.resetFilters();
        Resource<ArticlesSearchResult> state = await(model.getArticlesSearchResult());
        assertTrue("articles: " + state, state instanceof Resource.Failure);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.evsanor.lnc.android.R.string.error_contacting_server),
                ((Resource.Failure<ArticlesSearchResult>) state).getMessage());
    }

    private SearchViewModel model(boolean interests) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean v2 = AppComponent2.getInstance().getConfig().getFeatureFlags().isArticleSearchV2Enabled();
        SearchViewModel3 repository = new SearchViewModel3(v2);
        // Its query streams subscribe on an io thread; the user types only once the screen is up.
        long end = System.currentTimeMillis() + 10_000;
        while (!repository.searchParamsSubject.hasObservers() || !repository.queryInputSubject.hasObservers()) {
            if (System.currentTimeMillis() > end) fail("search streams not subscribed");
            Thread.sleep(10);
        }
        return new SearchViewModel(app, new Bundle(), repository, interests);
    }

    /** Keeps the screen's LiveData observed, as its views do, and waits for a finished resource. */
    @SuppressWarnings("unchecked")
    private <T> Resource<T> await(LiveData<Resource<T>> data) throws Exception {
        Observer<Object> o = x -> { };
        observers.add(o);
        ((LiveData<Object>) (LiveData<?>) data).observeForever(o);
        BooleanSupplier done = () -> data.getValue() instanceof Resource.Success || data.getValue() instanceof Resource.Failure;
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no result: " + data.getValue());
            Thread.sleep(20);
        }
        return data.getValue();
    }

    @Test
    public void articleSearchShowsTheServersMatchingArticles() throws Exception {
        SearchViewModel model = model(false);
        model.updateQuery("gardening");
        model.resetFilters();
        Resource<ArticlesSearchResult> state = await(model.getArticlesSearchResult());
        assertTrue("articles: " + state, state instanceof Resource.Success);
        ArticlesSearchResult result = state.getValue();
        assertEquals("gardening", result.getQuery());
        assertEquals(1, result.getItems().size());
    }

    @Test
    public void searchedTextComesBackInHistoryBesideServerSuggestions() throws Exception {
        SearchViewModel model = model(false);
        model.updateQuery("harbour");
        model.resetFilters();
        assertTrue(await(model.getArticlesSearchResult()) instanceof Resource.Success);
        model.updateQuery("");
        model.updateQuery("har");
        LiveData<Resource<List<SearchItem>>> list = model.getSecondaryInterests();
        await(list);
        long end = System.currentTimeMillis() + 30_000;
        while (names(list).size() < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no suggestions: " + list.getValue());
            Thread.sleep(20);
        }
        assertEquals(List.of("harbour", "Harbour bridge reopens after repairs", "The Harbour Times"), names(list));
        assertTrue(list.getValue().getValue().contains(new SearchItem.HistoryItem("harbour")));

        // On the screen only the History row has a Clear, which empties the history; the next visit finds none.
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        View search = openSearch(main);
        EditText box = search.findViewById(R.id.search_search).findViewById(R.id.search_view);
        box.setText("winter");
        AppUnderTest.idleUntil(() -> Screen.text(search, "Stories") != null);
        AppUnderTest.tap(Screen.text(search, "Stories"));
        AppUnderTest.idleUntil(() -> Screen.text(search, "Local club wins the winter cup") != null);
        Screen.settle();
        box.setText("");
        AppUnderTest.idleUntil(() -> Screen.text(search, "History") != null && Screen.text(search, "winter") != null);
        assertNull(Screen.text((View) Screen.text(search, "winter").getParent(), "Clear"));
        AppUnderTest.tap(Screen.text((View) Screen.text(search, "History").getParent(), "Clear"));
        AppUnderTest.idleUntil(() -> Screen.text(search, "History") == null && Screen.text(search, "winter") == null);
        main.onBackPressed();
        View again = openSearch(main);
        Screen.settle();
        assertNull(Screen.text(again, "History"));
    }

    private static List<String> names(LiveData<Resource<List<SearchItem>>> list) {
        List<String> names = new ArrayList<>();
        Resource<List<SearchItem>> r = list.getValue();
        if (r instanceof Resource.Success) {
            for (SearchItem item : r.getValue()) {
                if (item instanceof SearchItem.NamedItem) names.add(((SearchItem.NamedItem) item).getName());
            }
        }
        return names;
    }

    @Test
    public void publicationsSearchShowsMatchingTitles() throws Exception {
        // The account's catalog is read first, as at the start; found publications are shown from it.
        CatalogManager manager = AppUnderTest.loadedCatalog(service);
        SearchViewModel model = model(false);
        model.updateQuery("harbour");
        Resource<PublicationsSearchResult> state = await(model.getPublicationsSearchResult());
        assertTrue("publications: " + state, state instanceof Resource.Success);
        List<CatalogItem> items = state.getValue().getNewspapers().getValue();
        List<String> titles = new ArrayList<>();
        for (CatalogItem item : items) titles.add(item.getTitle());
        assertEquals(List.of("The Harbour Times"), titles);
    }

    /** Asking for more interests before any interest search leaves them unset. */
    @Test
    public void moreInterestsBeforeAnySearchLeaveThemUnset() throws Exception {
        SearchViewModel model = model(true);
        model.refreshInterests();
        assertNull(model.getInterests().getValue());
    }

    @Test
    public void interestSearchShowsMatchingTags() throws Exception {
        SearchViewModel model = model(true);
        model.updateQuery("garden");
        Resource<List<Interest>> state = await(model.getInterests());
        assertTrue("interests: " + state, state instanceof Resource.Success);
        List<String> names = new ArrayList<>();
        for (Interest i : state.getValue()) names.add(i.name);
        assertEquals(List.of("Gardening"), names);
    }
}
