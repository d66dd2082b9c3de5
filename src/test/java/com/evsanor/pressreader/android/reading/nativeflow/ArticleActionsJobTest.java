package com.evsanor.pressreader.android.reading.nativeflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.LocaleList;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import app.api.ArticleApi;
import app.article.Article;
import app.bus.EventBus;
import app.article3.ArticleCardViewHolder;
import app.authorization.AuthorizationController;
import app.authorization.EmailConsentDialog;
import app.collections.ArticleListAdapter;
import app.feed.items.ArticleItem;
import app.issue2.ArticleNavigator;
import app.newsfeed.ArticleSwipeJobTest;
import app.newsfeed.ArticleViewController;
import app.newsfeed.DialogHostController;
import app.player.MediaPlayerEngine;
import app.radio4.RadioFragment;
import backend.BackendServer;
import dialogs.ItemsDialog;
import helpers.ActivityHelper;
import helpers.SignInJobTest;
import io.reactivex.disposables.Disposable;
import items.AdapterItem;
import lormerex.ArticlesAdapter;
import pageset.models.ArticleVote;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 52: the vote row of the article's actions menu (NativeFlowController.obtainActions ->
 * ArticleActionsPopup.ArticleVoteItem): a tap on "like" counts at once and reaches the server;
 * a second tap takes the vote back. The pager's tool row shares the article shown and opens its menu, whose
 * Listen item opens the player on it; each of the pager's buttons shows its word. The article in the pager scrolls
 * under a finger to its text and Subscribe. Translate in the pager's menu shows the article in the language picked; a
 * comment written under the article reaches the server and shows in the article's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionsJobTest {
    private BackendServer server;
    private Service service;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void likeFromTheActionsMenu() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        Article article = ArticleApi.getArticle(service, "500003").blockingGet();
        NativeFlowController actions = new NativeFlowController(activity);
        actions.service = service;
        ArticleActionsPopup popup = (ArticleActionsPopup) actions.obtainActions(article, null);
        ArticleActionsPopup.ArticleVoteItem item = popup.new ArticleVoteItem(article);
        ViewGroup row = (ViewGroup) LayoutInflater.from(activity).inflate(item.layoutId, null);
        item.clickListener.onClick(row);
        View like = ((ViewGroup) row.getChildAt(0)).getChildAt(0);

        activity.setContentView(row); idleUntil(() -> like.isShown() && like.getWidth() > 0); AppUnderTest.tap(like);
        assertEquals(1, article.likeVotes);
        idleUntil(() -> likes() == 1);

        AppUnderTest.tap(like);
        assertEquals(0, article.currentUserVote);
        idleUntil(() -> likes() == 0);
    }

    /**
     * Signed in with the article in a collection of the account's own: the article's menu marks it as held there, and
     * its votes come back from the server under the article's id.
     */
    @Test
    public void menuReadsTheArticlesCollectionsAndVotes() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new ActivityHelper(activity, false, false).login("bob@example.com", "bob-pass", null).blockingGet();
        ApiRequest create = new ApiRequest(service, "users/current/collections");
        JsonObject title = new JsonObject();
        title.addProperty("title", "Islands");
        create.setBody(title);
        String collection = create.post().blockingGet().getAsJsonObject().get("id").getAsString();
        ApiRequest add = new ApiRequest(service, "users/current/collections/" + collection + "/items");
        JsonObject item = new JsonObject();
        item.addProperty("article_id", "500003");
        add.setBody(item);
        add.post().blockingGet();
        Article article = ArticleApi.getArticle(service, "500003").blockingGet();
        List<ArticleVote> votes = new ArrayList<>();
        Disposable heard = EventBus.INSTANCE.listen(ArticleVote.class).subscribe(votes::add);
        NativeFlowController actions = new NativeFlowController(activity);
        actions.service = service;
        actions.showMenu(article, 0, 0, null, false, false);
        idleUntil(() -> article.selectedIds.contains(collection) && !votes.isEmpty());
        heard.dispose();
        assertEquals(article.id, votes.get(0).articleId);
    }

    /**
     * From Main's start, in the pager a tapped card opened: Share offers the shown article to the apps that take
     * shared text and leaves the pager as it is; "more" opens the article's menu at the button, and its Listen item
     * opens the player on that article (the radio screen shows it and the radio service reads it).
     */
    @Test
    public void pagerToolsShareAndListenToTheShownArticle() throws Exception {
        ActivityController<Main> main = AppUnderTest.startMain();
        try {
            Router router = main.get().getRouter();
            ArticleViewController pager = openCard(router, 1);
            Article shown = pager.articlesView.getCurrentArticle();
            ViewGroup tools = pager.articlesView.getArticleToolsBlock();
            // Each button of the toolbar and of the tool row shows a picture of its own, which carries its word.
            Menu bar = ((Toolbar) pager.articlesView.findViewById(R.id.toolbar)).getMenu();
            List<View> buttons = new ArrayList<>(Arrays.asList(bar.findItem(R.id.toolbar_btn_prev).getActionView(), bar.findItem(R.id.toolbar_btn_next).getActionView()));
            for (int i = 0; i < tools.getChildCount(); i++) buttons.add(tools.getChildAt(i));
            Set<Integer> pictures = new HashSet<>();
            for (View button : buttons) {
                Bitmap picture = ((BitmapDrawable) ((ImageView) button).getDrawable()).getBitmap();
                int[] pixels = new int[picture.getWidth() * picture.getHeight()];
                picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
                pictures.add(Arrays.hashCode(pixels));
            }
            assertEquals(7, pictures.size());
            assertEquals("More", tools.getChildAt(4).getContentDescription());

            AppUnderTest.tap(tools.getChildAt(0));
            Intent chooser = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(shown.getDisplayTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(2, router.getBackstackSize());

            Application app = RuntimeEnvironment.getApplication();
            RadioService radio = Robolectric.buildService(RadioService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), radio.onBind(new Intent()));
            // The player is given only the replacement's audio of each of the two articles, as long as the file it serves.
            Article before = ((ArticlesAdapter) pager.articlesView.recyclerView.getAdapter()).getArticle(0);
            for (Article a : Arrays.asList(shown, before)) {
                String url = server.getServiceUrl() + "radio/lnc/" + a.articleId + "_" + a.issue.version + ".mp3";
                AudioInputStream wav = AudioSystem.getAudioInputStream(new URL(url));
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo((int) (wav.getFrameLength() * 1000 / (long) wav.getFormat().getFrameRate()), 0));
            }
            AppUnderTest.tap(tools.getChildAt(4));
            PopupWindow menu = (PopupWindow) pager.articlePresenter.presenter.shownActions;
            assertTrue(menu.isShowing());
            List<View> listen = new ArrayList<>();
            menu.getContentView().findViewsWithText((ArrayList<View>) listen, app.getString(R.string.btn_listen), View.FIND_VIEWS_WITH_TEXT);
            AppUnderTest.tap((View) listen.get(0).getParent());
            idleUntil(() -> router.getBackstackSize() == 3 && radio.sessionConnector.radioSource != null);
            assertFalse(menu.isShowing());
            assertTrue(router.getBackstack().get(2).controller() instanceof RadioFragment);
            assertEquals(shown, ((ArticleNavigator) radio.sessionConnector.radioSource).article.article);
            // With the device voice off each Listen plays the article's own audio from the replacement, and the screen
            // shows its time: the tapped article's, then, after a new Listen, the one before it's.
            for (Article a : Arrays.asList(shown, before)) {
                RadioService playing = a == shown ? radio : Robolectric.buildService(RadioService.class).create().get();
                if (a == before) {
                    // The first player service ended itself when its screen closed: the system starts a new one.
                    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), playing.onBind(new Intent()));
                    router.handleBack();
                    AppUnderTest.tap(bar.findItem(R.id.toolbar_btn_prev).getActionView());
                    idleUntil(() -> pager.articlesView.getCurrentArticle() == before);
                    AppUnderTest.tap(tools.getChildAt(4));
                    listen.clear();
                    ((PopupWindow) pager.articlePresenter.presenter.shownActions).getContentView().findViewsWithText((ArrayList<View>) listen, app.getString(R.string.btn_listen), View.FIND_VIEWS_WITH_TEXT);
                    AppUnderTest.tap((View) listen.get(0).getParent());
                }
                idleUntil(() -> router.getBackstackSize() == 3 && playing.sessionConnector.player != null && playing.sessionConnector.player.isPlaying()
                        && ((ArticleNavigator) playing.sessionConnector.radioSource).article.article == a);
                MediaPlayer player = ((MediaPlayerEngine) playing.sessionConnector.player).player;
                assertEquals(DataSource.toDataSource(server.getServiceUrl() + "radio/lnc/" + a.articleId + "_" + a.issue.version + ".mp3"), shadowOf(player).getDataSource());
                RadioFragment screen = (RadioFragment) router.getBackstack().get(2).controller();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                idleUntil(() -> screen.progressBar.getMax() == player.getDuration() / 1000 && screen.progressBar.getProgress() == 2);
                assertEquals("0:02", screen.playedView.getText().toString());
                assertEquals(RadioFragment.formatTime(screen, player.getDuration() / 1000 - 2),
                        ((TextView) screen.getView().findViewById(R.id.radio_playback_left)).getText().toString());
            }
        } finally {
            main.pause().stop().destroy();
        }
    }

    /**
     * From Main's start, in the pager a tapped card opened: Previous shows the article before it and makes it the
     * pager's current one, so Share names it and Next is on; Next then shows and makes current the tapped one again.
     */
    @Test
    public void previousAndNextMoveTheShownArticle() throws Exception {
        ActivityController<Main> main = AppUnderTest.startMain();
        try {
            ArticleViewController pager = openCard(main.get().getRouter(), 1);
            RecyclerView pages = pager.articlesView.recyclerView;
            View previous = button(pager, R.id.toolbar_btn_prev);
            View next = button(pager, R.id.toolbar_btn_next);
            ArticlesAdapter adapter = (ArticlesAdapter) pages.getAdapter();

            AppUnderTest.tap(previous);
            idleUntil(() -> pager.articlesView.getCurrentArticle() == adapter.getArticle(0));
            assertEquals(0, ((LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
            assertTrue(next.isEnabled());
            assertFalse(previous.isEnabled());
            AppUnderTest.tap(pager.articlesView.getArticleToolsBlock().getChildAt(0));
            Intent chooser = shadowOf(main.get()).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(adapter.getArticle(0).getDisplayTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));

            AppUnderTest.tap(next);
            idleUntil(() -> pager.articlesView.getCurrentArticle() == adapter.getArticle(1));
            assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
            assertTrue(previous.isEnabled());
        } finally {
            main.pause().stop().destroy();
        }
    }

    /**
     * From Main's start, signed in as another user with a collection of his own: the article the pager shows after
     * Previous, saved there through Bookmark's collection picker, shows the saved Bookmark as soon as the picker closes,
     * when Next and Previous show it again, and when Home's card opens the pager again.
     */
    @Test
    public void savedArticleShowsTheSavedBookmarkWhenShownAgain() throws Exception {
        ActivityController<Main> main = AppUnderTest.startMain();
        try {
            Service bob = new ActivityHelper(main.get(), false, false).login("bob@example.com", "bob-pass", null).blockingGet();
            ApiRequest create = new ApiRequest(bob, "users/current/collections");
            JsonObject title = new JsonObject();
            title.addProperty("title", "Islands");
            create.setBody(title);
            create.post().blockingGet();
            Router router = main.get().getRouter();
            ArticleViewController pager = openCard(router, 1);
            int tapped = pager.articlesView.getCurrentArticlePosition();
            AppUnderTest.tap(button(pager, R.id.toolbar_btn_prev));
            idleUntil(() -> pager.articlesView.getCurrentArticlePosition() == tapped - 1);
            Article article = pager.articlesView.getCurrentArticle();
            ImageView bookmark = (ImageView) pager.articlesView.getArticleToolsBlock().getChildAt(2);
            assertFalse(saved(bookmark));

            AppUnderTest.tap(bookmark);
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ItemsDialog
                    && Screen.text(((ItemsDialog) ShadowDialog.getLatestDialog()).collectionsView, "Islands") != null);
            ItemsDialog picker = (ItemsDialog) ShadowDialog.getLatestDialog();
            View row = Screen.ancestorIn(Screen.text(picker.collectionsView, "Islands"), picker.collectionsView.recyclerView);
            AppUnderTest.tap(row.findViewById(R.id.selection));
            AppUnderTest.tap(Screen.text(picker.getWindow().getDecorView(), main.get().getString(R.string.btn_ok)));
            ApiRequest held = new ApiRequest(bob, "articles/GetArticle");
            held.addParameter("key", article.id);
            idleUntil(() -> !picker.isShowing() && held.execute().blockingGet().getAsJsonObject().get("BookmarkId").isJsonPrimitive());
            assertTrue(saved(bookmark));

            AppUnderTest.tap(button(pager, R.id.toolbar_btn_next));
            idleUntil(() -> pager.articlesView.getCurrentArticlePosition() == tapped);
            assertFalse(saved(bookmark));
            AppUnderTest.tap(button(pager, R.id.toolbar_btn_prev));
            idleUntil(() -> pager.articlesView.getCurrentArticlePosition() == tapped - 1);
            assertTrue(saved(bookmark));

            main.get().onBackPressed();
            idleUntil(() -> router.getBackstackSize() == 1);
            ArticleViewController again = openCard(router, 1);
            AppUnderTest.tap(button(again, R.id.toolbar_btn_prev));
            idleUntil(() -> again.articlesView.getCurrentArticlePosition() == tapped - 1);
            assertEquals(article.id, again.articlesView.getCurrentArticle().id);
            assertTrue(saved((ImageView) again.articlesView.getArticleToolsBlock().getChildAt(2)));
        } finally {
            main.pause().stop().destroy();
        }
    }

    /**
     * From Main's start, the first article card touched: a paid magazine's article, which the device account reads in
     * part. Its subtitle shows once. Its text and Subscribe lie below the cover, out of view; a finger dragging the
     * article up brings the text, then Subscribe, into view, and a touch on Subscribe asks for a sign-in.
     */
    @Test
    public void draggedArticleShowsItsTextAndSubscribe() throws Exception {
        ActivityController<Main> main = AppUnderTest.startMain();
        try {
            Router router = main.get().getRouter();
            ArticleViewController pager = openCard(router, 0);
            Article shown = pager.articlesView.getCurrentArticle();
            ArticleDetailsView article = pager.articlesView.getCurrentView();
            TextView text = Screen.text(article,
                    "Several makers now promise five years of updates and sell spare parts for their smartphones.");
            ArrayList<View> subtitles = new ArrayList<>();
            article.findViewsWithText(subtitles, shown.subtitle, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, subtitles.size());
            View subscribe = article.findViewById(R.id.paywall_button);
            ScrollView scroll = Screen.ancestor(text, ScrollView.class);
            // Once the page's picture is in, the page preview stays a thumbnail and the article keeps the rest.
            ImageView preview = pager.articlesView.getAnimatedPagePreview();
            idleUntil(() -> preview.getDrawable() != null && !preview.isLayoutRequested());
            assertTrue(preview.getHeight() * 3 < pager.articlesView.recyclerView.getHeight());
            assertFalse(inView(text));
            assertFalse(inView(subscribe));

            for (int i = 0; i < 10 && !inView(text); i++) Screen.drag(scroll, 0, -scroll.getHeight() / 2);
            assertTrue(inView(text));
            for (int i = 0; i < 10 && !inView(subscribe); i++) Screen.drag(scroll, 0, -scroll.getHeight() / 2);
            assertTrue(inView(subscribe));
            AppUnderTest.tap(subscribe);
            idleUntil(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                View signIn = dialog == null ? null : dialog.findViewById(R.id.authorization_btn_authorize);
                return signIn != null && signIn.isShown();
            });
        } finally {
            main.pause().stop().destroy();
        }
    }

    /**
     * From Main's start, signed in from the pager's Bookmark once Home has loaded: Home reads its feed again and shows
     * its cards, and the pager its last card opens then holds each of Home's articles once; Previous walks back to the
     * first, one article each, and Next forward to the last.
     */
    @Test
    public void pagerAfterASignInHoldsEachHomeArticleOnce() throws Exception {
        ActivityController<Main> main = AppUnderTest.startMain();
        try {
            Router router = main.get().getRouter();
            AppUnderTest.tap(openCard(router, 1).articlesView.getArticleToolsBlock().getChildAt(2));
            AuthorizationController form = (AuthorizationController) SignInJobTest.awaitDialog(main.get(), AuthorizationController.class);
            idleUntil(() -> form.passwordLayout != null && form.passwordLayout.isShown());
            // The form's Back shows its own picture: the article's white tint stays on the article's bar.
            assertEquals(null, ((ImageView) form.getView().findViewById(R.id.dialog_back)).getDrawable().getColorFilter());
            SignInJobTest.submit(form, "alice@example.com", "alice-pass");
            AppUnderTest.tap(SignInJobTest.awaitDialog(main.get(), EmailConsentDialog.class).getView().findViewById(R.id.btn_yes));
            idleUntil(() -> !(SignInJobTest.top(main.get().dialogRouter) instanceof DialogHostController));
            main.get().onBackPressed();
            idleUntil(() -> router.getBackstackSize() == 1);

            ArticleViewController pager = openCard(router, 1);
            int articles = 0;
            RecyclerView home = router.getBackstack().get(0).controller().getView().findViewById(R.id.recycler_view);
            for (AdapterItem row : ((ArticleListAdapter) home.getAdapter()).getData()) if (row.item instanceof ArticleItem) articles++;
            assertEquals(articles, pager.articlesView.recyclerView.getAdapter().getItemCount());
            View previous = button(pager, R.id.toolbar_btn_prev);
            Set<String> walked = new HashSet<>(Arrays.asList(pager.articlesView.getCurrentArticle().id));
            while (previous.isEnabled()) {
                int at = pager.articlesView.getCurrentArticlePosition();
                AppUnderTest.tap(previous);
                idleUntil(() -> pager.articlesView.getCurrentArticlePosition() == at - 1);
                assertTrue(walked.add(pager.articlesView.getCurrentArticle().id));
            }
            assertEquals(articles, walked.size());
            View next = button(pager, R.id.toolbar_btn_next);
            for (int step = 1; step < articles; step++) {
                AppUnderTest.tap(next);
                int at = step;
                idleUntil(() -> pager.articlesView.getCurrentArticlePosition() == at);
            }
            assertFalse(next.isEnabled());
        } finally {
            main.pause().stop().destroy();
        }
    }

    /**
     * From Main's start, on a device that also reads French, in the pager a Home card opened: the menu's Translate
     * opens the article's language picker, and French picked shows the article as the server translates it.
     */
    @Test
    public void translateShowsThePagerArticleInTheLanguagePicked() throws Exception {
        LocaleList device = LocaleList.getDefault();
        LocaleList.setDefault(new LocaleList(Locale.US, Locale.FRANCE));
        ActivityController<Main> main = AppUnderTest.startMain();
        try {
            ArticleViewController pager = openCard(main.get().getRouter(), 1);
            AppUnderTest.tap(pager.articlesView.getArticleToolsBlock().getChildAt(4));
            PopupWindow menu = (PopupWindow) pager.articlePresenter.presenter.shownActions;
            AppUnderTest.tap((View) Screen.text(menu.getContentView(), main.get().getString(R.string.translate)).getParent());
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "French") != null);
            AppUnderTest.tap(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "French"));
            // A list row's click follows the touch after the pressed state's duration.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
            idleUntil(() -> Screen.text(pager.articlesView.getCurrentView(), "Trois îles tranquilles pour une escapade d'hiver") != null);
        } finally {
            LocaleList.setDefault(device);
            main.pause().stop().destroy();
        }
    }

    /**
     * From Main's start, signed in, in the pager a Home card opened: a comment typed in the field under the article
     * and sent reaches the server as a post on that article and shows in the article's thread.
     */
    @Test
    public void commentSentShowsInTheThreadAndOnTheServer() throws Exception {
        ActivityController<Main> main = AppUnderTest.startMain();
        try {
            Service alice = new ActivityHelper(main.get(), false, false).login("alice@example.com", "alice-pass", null).blockingGet();
            ArticleViewController pager = openCard(main.get().getRouter(), 1);
            Article shown = pager.articlesView.getCurrentArticle();
            ArticleDetailsView article = pager.articlesView.getCurrentView();
            idleUntil(() -> article.commentsThreadView != null);
            EditText field = article.commentsThreadView.inputView.input;
            ScrollView scroll = Screen.ancestor(field, ScrollView.class);
            for (int i = 0; i < 20 && !inView(field); i++) Screen.drag(scroll, 0, -scroll.getHeight() / 2);
            AppUnderTest.tap(field);
            field.setText("Good news for the morning commute");
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idleUntil(() -> Screen.text(article.commentsThreadView.listView, "Good news for the morning commute") != null);
            JsonObject post = new ApiRequest(alice, "articles/" + shown.id + "/comments").execute().blockingGet()
                    .getAsJsonObject().getAsJsonArray("Posts").get(0).getAsJsonObject();
            assertEquals("Good news for the morning commute", post.get("Text").getAsString());
            // The threads that the tools' About button and the menu's Comments item open: a blank comment sends nothing, a
            // written one shows in the thread and reaches the server under the account.
            NativeFlowController actions = pager.articlePresenter.presenter;
            String[] texts = {"Is the ferry running on Sundays?", "The harbour walk is lovely at dusk"};
            for (int i = 0; i < 2; i++) {
                AppUnderTest.tap(pager.articlesView.getArticleToolsBlock().getChildAt(3 + i));
                PopupWindow popup = (PopupWindow) (i == 0 ? actions.activeActions : actions.shownActions);
                List<View> item = new ArrayList<>();
                popup.getContentView().findViewsWithText((ArrayList<View>) item, "Comments", View.FIND_VIEWS_WITH_TEXT);
                if (i == 1) AppUnderTest.tap((View) item.get(0).getParent());
                CommentsThreadView thread = (CommentsThreadView) popup.getContentView();
                for (String typed : new String[]{" ", texts[i]}) {
                    AppUnderTest.tap(thread.inputView.input);
                    thread.inputView.input.setText(typed);
                    thread.inputView.input.onEditorAction(EditorInfo.IME_ACTION_DONE);
                }
                String text = texts[i];
                idleUntil(() -> Screen.text(thread.listView, text) != null);
                popup.dismiss();
            }
            Set<String> sent = new HashSet<>();
            for (JsonElement each : new ApiRequest(alice, "articles/" + shown.id + "/comments").execute().blockingGet().getAsJsonObject().getAsJsonArray("Posts")) {
                sent.add(each.getAsJsonObject().getAsJsonObject("Author").get("Nickname").getAsString() + ": " + each.getAsJsonObject().get("Text").getAsString());
            }
            assertEquals(new HashSet<>(Arrays.asList("alice: Good news for the morning commute", "alice: " + texts[0], "alice: " + texts[1])), sent);
        } finally {
            main.pause().stop().destroy();
        }
    }

    /** Drags Home to its cards and touches the one at index; returns the pager once it shows that card's article. */
    private static ArticleViewController openCard(Router router, int index) throws InterruptedException {
        RecyclerView home = router.getBackstack().get(0).controller().getView().findViewById(R.id.recycler_view);
        ArticleSwipeJobTest.dragToCards(home);
        View card = ArticleSwipeJobTest.cards(home).get(index);
        Article shown = ((ArticleCardViewHolder) home.getChildViewHolder(card)).model.article;
        AppUnderTest.tap(card);
        idleUntil(() -> router.getBackstackSize() == 2);
        ArticleViewController pager = (ArticleViewController) router.getBackstack().get(1).controller();
        idleUntil(() -> pager.articlesView.getCurrentArticle() == shown && pager.articlesView.getCurrentView() != null);
        return pager;
    }

    /** The pager's toolbar button of this id (Previous, Next). */
    private static View button(ArticleViewController pager, int id) {
        return ((Toolbar) pager.articlesView.findViewById(R.id.toolbar)).getMenu().findItem(id).getActionView();
    }

    /** Whether the button shows the saved Bookmark's picture. */
    private static boolean saved(ImageView button) {
        Bitmap savedPicture = ((BitmapDrawable) button.getContext().getDrawable(R.drawable.article_tool_bookmark_saved)).getBitmap();
        return ((BitmapDrawable) button.getDrawable()).getBitmap().sameAs(savedPicture);
    }

    private static boolean inView(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && view.getHeight() > 0;
    }

    private int likes() {
        ApiRequest get = new ApiRequest(service, "articles/GetArticle");
        get.addParameter("key", "500003");
        return get.execute().blockingGet().getAsJsonObject().get("LikeItVotes").getAsInt();
    }

    /**
     * Signed out, from Main's start, in the pager of the first card: Download asks for a sign-in over the article;
     * Back shows the article again in its place, over Home, and one more Back shows Home.
     */
    @Test
    public void backFromDownloadSignInShowsTheArticleThenHome() throws Exception {
        ActivityController<Main> main = AppUnderTest.startMain();
        try {
            Router router = main.get().getRouter();
            ArticleViewController pager = openCard(router, 0);
            View article = pager.getView();
            View home = router.getBackstack().get(0).controller().getView();
            ViewGroup screens = (ViewGroup) article.getParent();
            AppUnderTest.tap(pager.articlesView.getArticleToolsBlock().getChildAt(1));
            idleUntil(() -> router.getBackstackSize() == 3 && ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.authorization_btn_authorize) != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.authorization_btn_authorize).isShown());

            ShadowDialog.getLatestDialog().onBackPressed();
            idleUntil(() -> router.getBackstackSize() == 2);
            assertTrue(inView(article));
            assertEquals(0f, article.getTranslationX(), 0f);
            assertEquals(screens.getChildCount() - 1, screens.indexOfChild(article));

            main.get().onBackPressed();
            idleUntil(() -> router.getBackstackSize() == 1);
            assertTrue(inView(home));
            assertEquals(screens.getChildCount() - 1, screens.indexOfChild(home));
        } finally {
            main.pause().stop().destroy();
        }
    }
}
