package com.evsanor.pressreader.android.reading.nativeflow;

import static org.junit.Assert.assertEquals;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ArticleApi;
import app.article.Article;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 52: the vote row of the article's actions menu (NativeFlowController.obtainActions ->
 * ArticleActionsPopup.ArticleVoteItem): a tap on "like" counts at once and reaches the server;
 * a second tap takes the vote back.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionsJobTest {
    private BackendServer server;
    private Service service;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void likeFromTheActionsMenu() throws Exception {
        Article article = ArticleApi.getArticle(service, "500003").blockingGet();
        NativeFlowController actions = new NativeFlowController(activity);
        actions.service = service;
        ArticleActionsPopup popup = (ArticleActionsPopup) actions.obtainActions(article, null);
        ArticleActionsPopup.ArticleVoteItem item = popup.new ArticleVoteItem(article);
        ViewGroup row = (ViewGroup) LayoutInflater.from(activity).inflate(item.layoutId, null);
        item.clickListener.onClick(row);
        View like = ((ViewGroup) row.getChildAt(0)).getChildAt(0);

        like.performClick();
        assertEquals(1, article.likeVotes);
        idleUntil(() -> likes() == 1);

        like.performClick();
        assertEquals(0, article.currentUserVote);
        idleUntil(() -> likes() == 0);
    }

    private int likes() {
        ApiRequest get = new ApiRequest(service, "articles/GetArticle");
        get.addParameter("key", "500003");
        return get.execute().blockingGet().getAsJsonObject().get("LikeItVotes").getAsInt();
    }
}
