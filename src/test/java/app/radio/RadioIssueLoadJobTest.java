/*
 * Checks the radio edition load and the feed-based radio presenter against a local backend. setUp
 * starts the server, registers a device from a bare activity to get a Service, and loads the
 * catalog that issue dates are read from; tearDown stops the server. The first test loads the
 * latest issue of item 1001, checks its title, pages, sections and first article, then expects a
 * load of the previous day to fail. The second builds a feed from one article and checks the
 * presenter starts on the article it was given.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

import app.api.ArticleApi;
import app.auth.AuthDialogController;
import app.issue2.RadioArticlesPresenter;
import app.issue.ArticleInfo;
import app.issue.IssueCatalog;
import app.issue.IssueSection;
import backend.BackendServer;
import feed.SimilarFeedProvider;
import testing.AppUnderTest;

/**
 * Job 70: the radio's issue loader (the one the graph hands RadioService) reads an issue's radio edition
 * (XML get-newspaper-radio) into sections of articles with their audio; an issue without articles is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioIssueLoadJobTest {
    private BackendServer server;
    /**
     * The registered device account; every request in both tests is made as it.
     */
    private Service service;
    private CatalogManager catalog;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        // Read by latest() to map an item id to its current issue date.
        catalog = AppUnderTest.loadedCatalog(service);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void radioEditionIsReadIntoSectionsAndAnIssueWithoutArticlesIsRefused() throws Exception {
        // The loader comes from the graph's provider rather than being built here.
        RadioIssueLoader loader = app.di3.AppComponent.component.radioRepositoryProvider.get();
        Date date = latest("1001");

        IssueCatalog issue = loader.fetchRadioIssue("1001", date, service).blockingGet();
        assertEquals("The Harbour Times", issue.issueTitle);
        assertEquals(8, issue.pageInfos.size());
        List<String> sections = new ArrayList<>();
        for (IssueSection section : issue.sections) sections.add(section.name);
        // The sections are compared as an ordered list, so their order matters, not only their
        // names.
        assertEquals(List.of("Front", "News", "Sports"), sections);
        ArticleInfo first = issue.getCurrentArticle();
        assertEquals("Harbour bridge reopens after repairs", first.title);
        assertEquals(1, first.pageNumber);
        // The URL itself is the failure message; the audio must lie under this server's service
        // URL and end in .wav.
        assertTrue(first.audioUrl, first.audioUrl.startsWith(server.getServiceUrl()) && first.audioUrl.endsWith(".wav"));
        assertEquals(service, issue.service);

        // An older issue of the title has no articles on the server: the load ends in an error.
        Date older = new Date(date.getTime() - 86_400_000L);
        try {
            loader.fetchRadioIssue("1001", older, service).blockingGet();
            fail("an issue without articles was loaded");
        } catch (RuntimeException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    @Test
    public void radioOfAFeedStartsAtTheArticleAskedFor() {
        SimilarFeedProvider feed = new SimilarFeedProvider(ArticleApi.getArticle(service, "500001").blockingGet());
        // blockingFirst waits for the first emission so the feed's article list is filled; index 1
        // needs at least two articles.
        feed.loadFeed().blockingFirst();
        String second = feed.getArticles().get(1).id;
        RadioArticlesPresenter radio = new RadioArticlesPresenter(second, feed, null);
        // The presenter's index must point at the entry whose article id is the one asked for, not
        // at the head of the list.
        assertEquals(second, radio.articles.get(radio.getArticleIndex()).article.id);
    }

    /**
     * Returns the date of the first catalog item with this id, and fails with an AssertionError
     * when none matches.
     */
    private Date latest(String cid) {
        for (CatalogItem item : catalog.getCatalogItems()) {
            if (cid.equals(item.cid)) return item.issueDate;
        }
        throw new AssertionError("no catalog item " + cid);
    }
}
