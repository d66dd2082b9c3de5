/*
 * Both tests launch Main with a view intent whose URI carries an article_id. They then poll the
 * dialog router's backstack through articleScreen until an ArticleFragment with a details view
 * appears. The first test checks the loaded article, its title view, an opaque background, and a
 * hidden page preview. The second advances the main looper 40 seconds, pops the screen, and parses
 * the first statistics report the server received with Gson.
 */
package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.lnc.android.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.newsfeed.ArticleFragment;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Jobs 53 and 50: a link carrying article_id (push or deep link) opens Main; the start loads the
 * article (articles/GetItems) and pushes the article screen, whose details view shows its title.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenArticleByIdJobTest {
    private BackendServer server;
    /**
     * Remains null if the test fails before building Main, which is why tearDown checks it.
     */
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void linkWithArticleIdOpensTheArticle() throws Exception {
        server = AppUnderTest.start();
        // The tests read back only the article_id query parameter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class)
                .setData(Uri.parse("https://example.com/open?article_id=500001"));
        controller = Robolectric.buildActivity(Main.class, intent).setup();
        Main main = controller.get();
        ArticleFragment[] screen = new ArticleFragment[1];
        // The array lets the lambda keep the screen it found. The details view is also awaited,
        // because the screen can be on the backstack before that view exists.
        idleUntil(() -> (screen[0] = articleScreen(main)) != null && screen[0].articleDetailsView != null);
        assertEquals("500001", screen[0].article.id);
        assertEquals("Harbour bridge reopens after repairs", screen[0].articleDetailsView.titleView.getText().toString());
        assertEquals(View.VISIBLE, screen[0].articleDetailsView.titleView.getVisibility());
        // The screen covers Home under it, and a page preview with no picture takes no room.
        View root = screen[0].getView();
        // The background is null-checked before its opacity is read; PixelFormat.OPAQUE means no
        // part of it is see-through.
        assertTrue(root.getBackground() != null && root.getBackground().getOpacity() == PixelFormat.OPAQUE);
        assertEquals(View.GONE, root.findViewById(R.id.page_preview).getVisibility());
    }

    /** Job 58: the time the article was open is reported (ReadArticles/Add) when its screen closes. */
    @Test
    public void readingTimeIsReportedWhenTheArticleCloses() throws Exception {
        server = AppUnderTest.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class)
                .setData(Uri.parse("https://example.com/open?article_id=500002"));
        controller = Robolectric.buildActivity(Main.class, intent).setup();
        Main main = controller.get();
        ArticleFragment[] screen = new ArticleFragment[1];
        idleUntil(() -> (screen[0] = articleScreen(main)) != null && screen[0].articleDetailsView != null);
        // Advances the looper's simulated clock by 40 seconds and runs the tasks that fall due,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // Popping the screen from the dialog router closes it, and closing triggers the report.
        main.dialogRouter.popController(screen[0]);
        // Waits until the server has recorded at least one report, then parses the first.
        idleUntil(() -> !server.readStatistics().isEmpty());
        JsonObject report = JsonParser.parseString(server.readStatistics().get(0)).getAsJsonObject();
        // The report's JSON is the failure message. At least 40 is expected because the clock
        // moved 40 seconds while the article was open.
        assertTrue(report.toString(), report.get("readingTime").getAsDouble() >= 40);
        assertEquals("500002", report.getAsJsonObject("readingMap").get("articleId").getAsString());
    }

    /**
     * Returns the first ArticleFragment found in the dialog router's backstack. It returns null
     * when the dialog router does not exist yet or holds no article screen, so callers can keep
     * polling.
     */
    private static ArticleFragment articleScreen(Main main) {
        if (main.dialogRouter == null) return null;
        for (RouterTransaction t : main.dialogRouter.getBackstack()) {
            if (t.controller() instanceof ArticleFragment) return (ArticleFragment) t.controller();
        }
        return null;
    }
}
