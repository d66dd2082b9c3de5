package app.collection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.article3.ArticleCardViewHolder;
import app.collection.CollectionFragment;
import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 42: a title's page, opened by the navigator from Main's start, lists the title's own articles, each card as
 * high as its picture and text and showing its own title, and its Back returns to the screen that opened it; a title
 * the server does not know ends in the page's error state.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionPageJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void titlePageListsItsArticles() throws Exception {
        Main main = AppUnderTest.startMain().get();
        Router router = main.getRouter();
        Controller opener = Screen.top(router);
        AppComponent2.getInstance().getPageController().openAbstractPage(router, "1009");
        idleUntil(() -> Screen.top(router) instanceof CollectionFragment && Screen.top(router).getView() != null
                && Screen.text(Screen.top(router).getView(), "Smartphones that last five years") != null);
        CollectionFragment page = (CollectionFragment) Screen.top(router);
        cardsShowTheirOwnTitles(page.recyclerView);
        assertNotNull(Screen.scrollTo(page.getView(), page.recyclerView, "A beginner's guide to home networks"));
        cardsShowTheirOwnTitles(page.recyclerView);
        // Dragged to its end, the list keeps its last cards in view: the row that ends it is no higher than it shows.
        Screen.drag(page.recyclerView, 0, -page.recyclerView.getHeight());
        TextView last = Screen.text(page.recyclerView, "A beginner's guide to home networks");
        assertTrue(last != null && last.getGlobalVisibleRect(new Rect()));
        // The page's Back, touched once the list is pulled back down, returns to the screen that opened it.
        Screen.drag(page.recyclerView, 0, page.recyclerView.getHeight());
        AppUnderTest.tap(page.getView().findViewById(R.id.collection_back));
        idleUntil(() -> Screen.top(router) == opener);
        // The owner profile of a title the data set does not have is not found: the page shows its error.
        AppComponent2.getInstance().getPageController().openAbstractPage(router, "1999");
        idleUntil(() -> Screen.top(router) != page && Screen.top(router).getView() != null
                && ((CollectionFragment) Screen.top(router)).loadingStatusView.getText().isShown());
        CollectionFragment unknown = (CollectionFragment) Screen.top(router);
        assertEquals(null, unknown.recyclerView.getAdapter());
    }

    /**
     * Each article card the list shows is as high as its picture and text, shows its article's title, and no line laid
     * over its picture shows words that are not its own title's.
     */
    public static void cardsShowTheirOwnTitles(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!(list.getChildViewHolder(list.getChildAt(i)) instanceof ArticleCardViewHolder)) continue;
            ArticleCardViewHolder card = (ArticleCardViewHolder) list.getChildViewHolder(list.getChildAt(i));
            String title = card.model.article.getHeadline().text;
            // Its height ends with what it shows (picture, title, text): no empty space below.
            ViewGroup shows = (ViewGroup) card.itemView;
            int bottom = 0;
            for (int c = 0; c < shows.getChildCount(); c++) {
                if (shows.getChildAt(c).isShown()) bottom = Math.max(bottom, shows.getChildAt(c).getBottom());
            }
            assertEquals(title, bottom + shows.getPaddingBottom(), shows.getHeight());
            assertNotNull(title, Screen.text(card.itemView, title));
            for (int line : new int[]{R.id.title_line1, R.id.title_line2}) {
                TextView shown = card.itemView.findViewById(line);
                assertTrue(title + ": " + shown.getText(), !shown.isShown() || title.contains(shown.getText().toString().trim()));
            }
        }
    }
}
