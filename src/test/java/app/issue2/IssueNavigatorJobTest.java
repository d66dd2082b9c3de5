package app.issue2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthDialogController;
import app.defaults.EndStep;
import app.defaults.NextSectionStep;
import app.defaults.PageInfo;
import app.defaults.PreviousStep;
import app.issue.RadioPreconditions;
import app.radio.RadioIssueLoader;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 71: the issue navigator the radio plays from (IssuePresenter over the radio edition) moves its
 * section/article cursor, publishes each move, stops at the end, keeps the position it saved for the
 * account and issue, and starts at the page it is asked to jump to.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueNavigatorJobTest {
    private BackendServer server;
    private Service service;
    private Date date;
    private RadioIssueLoader loader;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        for (CatalogItem item : catalog.getCatalogItems()) if ("1001".equals(item.cid)) date = item.issueDate;
        loader = app.di3.AppComponent.component.radioRepositoryProvider.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cursorMovesThroughSectionsAndItsPositionIsKept() throws Exception {
        IssuePresenter navigator = open(new RadioPreconditions(null, 0));
        List<PageInfo> moves = new ArrayList<>();
        navigator.articleEvents.subscribe(moves::add);
        assertEquals(3, navigator.getSections().size());
        // With no library item the catalog's title and the issue date name the issue.
        assertEquals("The Harbour Times (14 Dec 2026)", navigator.issue.issueTitle);

        navigator.nextArticle();            // Front has one article: on to News
        assertEquals("Council approves new bike lanes", moves.get(0).article.title);
        navigator.nextSection();            // Sports, the last section and article
        assertSame(NextSectionStep.INSTANCE, moves.get(1).defaults);
        navigator.nextArticleOrEnd();       // the end: the cursor stays
        assertSame(EndStep.INSTANCE, moves.get(2).defaults);
        assertEquals(2, navigator.getSectionIndex());
        navigator.previousArticle();
        assertSame(PreviousStep.INSTANCE, moves.get(3).defaults);
        assertEquals("Council approves new bike lanes", moves.get(3).article.title);

        // The position saved for this account and issue is where the next navigator starts.
        navigator.saveProgress();
        assertEquals(1, open(new RadioPreconditions(null, 0)).getSectionIndex());
        navigator.nextSection();
        navigator.saveProgress();
        assertEquals(2, open(new RadioPreconditions(null, 0)).getSectionIndex());

        // A page to jump to wins over the saved position: page 1 is the Front article.
        assertEquals(0, open(new RadioPreconditions(null, 1)).getSectionIndex());
    }

    @Test
    public void openingALaterSectionIsAMoveToTheNextSection() throws Exception {
        IssuePresenter navigator = open(new RadioPreconditions(null, 0));
        List<PageInfo> moves = new ArrayList<>();
        navigator.articleEvents.subscribe(moves::add);
        navigator.openSection(2);
        assertSame(NextSectionStep.INSTANCE, moves.get(0).defaults);
        assertEquals(2, navigator.getSectionIndex());
    }

    private IssuePresenter open(RadioPreconditions target) throws InterruptedException {
        IssuePresenter navigator = new IssuePresenter(null, service, loader, "1001", date, target);
        idleUntil(() -> navigator.loaded.get());
        return navigator;
    }
}
