/*
 * Exercises read-later collections against the local backend in three ways: the offline action
 * queue, the picker dialog, and BookmarksFeed. setUp signs alice in on a bare activity, while the
 * picker tests start Main and sign carol in. Server state is read through collections() and
 * collectionNamed(), which query users/current/collections as the service field's account, so that
 * field must belong to whichever account is being changed. All waits go through
 * AppUnderTest.idleUntil, which re-runs these blocking requests until the condition holds.
 */
package app.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.google.gson.JsonArray;

import java.util.List;
import java.util.concurrent.TimeUnit;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.ArticleApi;
import app.article.Article;
import app.freetrial.LibraryHomeController;
import app.newsfeed.ArticleSwipeJobTest;
import app.newsfeed.ArticleViewController;
import app.offline.OfflineActionRepository;
import app.offline.actions.CreateCollectionAction;
import app.offline.actions.DeleteCollectionAction;
import backend.BackendServer;
import dialogs.ItemsDialog;
import feed.BookmarksFeed;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 56: a read-later collection created (queued action, sent when online), an article filed in it
 * through the article's collection picker (NativeFlowController.toggleFavorite -> ItemsDialog), then
 * the collection deleted. An account that never opened My library saves for later through the picker by touch.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsJobTest {
    private BackendServer server;
    /**
     * Alice's account from setUp; pickerMakesRenamesAndDeletesACollection replaces it with
     * carol's.
     */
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
    public void createFillAndDeleteCollection() throws Exception {
        // The starting count keeps the checks independent of existing collections: with 1 already
        // present, creation must reach 2 and deletion must bring the count back to 1.
        int before = collections().size();
        OfflineActionRepository.insertAction(service, new CreateCollectionAction("Cycling", false));
        // The connectivity-change broadcast is how the test gets the queued action sent; the
        // server is then polled until the new collection appears.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idleUntil(() -> collections().size() == before + 1);
        String id = collectionNamed("Cycling").get("id").getAsString();

        // The picker of the article's actions lists the user's collections; saving files the article.
        Article article = ArticleApi.getArticle(service, "500002").blockingGet();
        // Built on the plain activity and given the signed-in service through its field, without
        // Main.
        NativeFlowController actions = new NativeFlowController(activity);
        actions.service = service;
        actions.toggleFavorite(article);
        // The picker is already showing when toggleFavorite returns, so the latest dialog is read
        // at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ItemsDialog);
        ItemsDialog picker = (ItemsDialog) dialog;
        // The adapter exists only once the picker has loaded the collections; reading it earlier
        // would give null.
        idleUntil(() -> picker.collectionsAdapter != null);
        assertEquals(before + 1, picker.collectionsAdapter.collections.size());
        Collection cycling = null;
        // Matched by the server's id, not by name; if nothing matches, cycling stays null and the
        // next line throws NullPointerException.
        for (Collection c : picker.collectionsAdapter.collections) {
            if (c.id.equals(id)) cycling = c;
        }
        assertEquals("Cycling", cycling.name);
        // The row is ticked by adding to checkedCollections directly, without a touch; save()
        // sends that choice.
        picker.collectionsAdapter.checkedCollections.add(cycling);
        picker.save();
        // count is the server's number of items in the collection, so 1 means the article has been
        // filed.
        idleUntil(() -> collectionNamed("Cycling").get("count").getAsInt() == 1);
        JsonArray items = new ApiRequest(service, "users/current/collections/" + id + "/items").execute().blockingGet()
                .getAsJsonObject().getAsJsonArray("Items");
        assertEquals("500002", items.get(0).getAsJsonObject().get("ArticleId").getAsString());

        OfflineActionRepository.insertAction(service, new DeleteCollectionAction(id));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The count back at its start value, together with collectionNamed giving null, shows that
        // Cycling is the one removed.
        idleUntil(() -> collections().size() == before);
        assertEquals(null, collectionNamed("Cycling"));
    }

    /**
     * From Main's start, an account signed in that never opened My library: Bookmark's collection picker in the pager
     * of Home's card lists Read later, ticked already and offering no Delete; Save alone files the article,
     * which then shows in My library's Saved articles.
     */
    @Test
    public void newAccountSavesForLaterFromThePicker() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            new ActivityHelper(main, false, false).login("carol@example.com", "carol-pass", null).blockingGet();
            Router router = main.getRouter();
            // Home is the root controller at back-stack index 0; its recycler holds the cards.
            RecyclerView home = router.getBackstack().get(0).controller().getView().findViewById(R.id.recycler_view);
            ArticleSwipeJobTest.dragToCards(home);
            // Opens the card at index 1; the pager is pushed as the second back-stack entry.
            AppUnderTest.tap(ArticleSwipeJobTest.cards(home).get(1));
            idleUntil(() -> router.getBackstackSize() == 2);
            ArticleViewController pager = (ArticleViewController) router.getBackstack().get(1).controller();
            idleUntil(() -> pager.articlesView.getCurrentView() != null);
            String title = pager.articlesView.getCurrentArticle().getDisplayTitle();

            // The tools block's child at index 2 is the control that opens the ItemsDialog picker.
            AppUnderTest.tap(pager.articlesView.getArticleToolsBlock().getChildAt(2));
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ItemsDialog
                    && Screen.text(((ItemsDialog) ShadowDialog.getLatestDialog()).collectionsView, "Read later") != null);
            ItemsDialog picker = (ItemsDialog) ShadowDialog.getLatestDialog();
            // ancestorIn climbs from the label to its row inside the recycler, so delete and
            // selection are read from that row only.
            View row = Screen.ancestorIn(Screen.text(picker.collectionsView, "Read later"), picker.collectionsView.recyclerView);
            assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());
            assertTrue(((CheckBox) row.findViewById(R.id.selection)).isChecked());
            // With Read later already ticked, tapping OK alone saves the article.
            AppUnderTest.tap(Screen.text(picker.getWindow().getDecorView(), main.getString(R.string.btn_ok)));
            idleUntil(() -> !picker.isShowing());

            // Back pops the pager, leaving Home as the only entry before My library is opened.
            main.onBackPressed();
            idleUntil(() -> router.getBackstackSize() == 1);
            AppUnderTest.tap(main.findViewById(R.id.tab_my_library));
            // The article's title appearing in My library confirms the save reached it.
            idleUntil(() -> Screen.top(router) instanceof LibraryHomeController && Screen.text(main.getWindow().getDecorView(), title) != null);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * From Main's start, by touch in the pager's Bookmark picker: New collection asks a name and lists the collection
     * made, its Edit renames it, its Delete (swiped into view) removes it; the server holds each change.
     */
    @Test
    public void pickerMakesRenamesAndDeletesACollection() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            // Reassigned so that the server helpers check carol's collections, the ones this
            // picker edits.
            service = new ActivityHelper(main, false, false).login("carol@example.com", "carol-pass", null).blockingGet();
            Router router = main.getRouter();
            RecyclerView home = router.getBackstack().get(0).controller().getView().findViewById(R.id.recycler_view);
            ArticleSwipeJobTest.dragToCards(home);
            AppUnderTest.tap(ArticleSwipeJobTest.cards(home).get(1));
            idleUntil(() -> router.getBackstackSize() == 2);
            ArticleViewController pager = (ArticleViewController) router.getBackstack().get(1).controller();
            idleUntil(() -> pager.articlesView.getCurrentView() != null);
            AppUnderTest.tap(pager.articlesView.getArticleToolsBlock().getChildAt(2));
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ItemsDialog
                    && Screen.text(((ItemsDialog) ShadowDialog.getLatestDialog()).collectionsView, "Read later") != null);
            ItemsDialog picker = (ItemsDialog) ShadowDialog.getLatestDialog();

            // The create_new_collection entry opens the name dialog that answerName fills in.
            AppUnderTest.tap(Screen.text(picker.collectionsView, main.getString(R.string.create_new_collection)));
            answerName("Trips");
            idleUntil(() -> Screen.text(picker.collectionsView, "Trips") != null);
            assertTrue(collectionNamed("Trips") != null);

            // Settling first lets the list finish laying out after the change, so the row found
            // next is current.
            Screen.settle();
            View edit = Screen.ancestorIn(Screen.text(picker.collectionsView, "Trips"), picker.collectionsView.recyclerView).findViewById(R.id.more);
            // Scrolls the row's more button into view so the tap lands on it.
            Screen.reveal(edit);
            AppUnderTest.tap(edit);
            answerName("Road trips");
            idleUntil(() -> Screen.text(picker.collectionsView, "Road trips") != null && Screen.text(picker.collectionsView, "Trips") == null);
            assertEquals(null, collectionNamed("Trips"));

            Screen.settle();
            View row = Screen.ancestorIn(Screen.text(picker.collectionsView, "Road trips"), picker.collectionsView.recyclerView);
            Screen.reveal(row);
            // Drags the row's content by half the row's width (540 px for a 1080 px row),
            // uncovering the delete view beneath it.
            Screen.drag(row.findViewById(R.id.content_view), row.getWidth() / 2, 0);
            AppUnderTest.tap(row.findViewById(R.id.delete));
            // Also waiting for Read later ensures the list has been refilled and is not just empty
            // during a reload.
            idleUntil(() -> Screen.text(picker.collectionsView, "Road trips") == null && Screen.text(picker.collectionsView, "Read later") != null);
            assertEquals(null, collectionNamed("Road trips"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Types the name into the name dialog shown over the picker and taps its OK. */
    private static void answerName(String name) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The field is found by type with editText, not by id.
        editText(dialog.getWindow().getDecorView()).setText(name);
        AppUnderTest.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static EditText editText(View view) {
        // Depth-first search: returns the first EditText in child order, or null; the loop stops
        // at once for any view that is not a ViewGroup.
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private com.google.gson.JsonObject collectionNamed(String name) {
        // Linear scan by exact name: with duplicate names the first one in the server's order
        // wins, and null means no match.
        for (com.google.gson.JsonElement c : collections()) {
            if (name.equals(c.getAsJsonObject().get("name").getAsString())) return c.getAsJsonObject();
        }
        return null;
    }

    private JsonArray collections() {
        // Each call is a fresh blocking request, so polling loops see the server's current state
        // rather than a cached one.
        return new ApiRequest(service, "users/current/collections").execute().blockingGet()
                .getAsJsonObject().getAsJsonArray("collections");
    }

    /** Bookmarks opened with no collection picked: the request goes out and the server's refusal is the feed's error. */
    @Test
    public void bookmarksWithoutCollectionEndInServerError() {
        // A null third argument means no collection is picked; the user id is passed as a string.
        BookmarksFeed feed = new BookmarksFeed(service, String.valueOf(service.getUserId()), null, false, false);
        // Waits up to 30 seconds for the load to end, then requires exactly one error, of type
        // ResponseException.
        List<Throwable> errors = feed.loadFeed().test().awaitDone(30, TimeUnit.SECONDS).errors();
        assertTrue(errors.size() == 1 && errors.get(0) instanceof ResponseException);
    }
}
