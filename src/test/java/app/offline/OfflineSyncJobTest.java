/*
 * Logs in with a test account in setUp and queues votes and comments in OfflineActionRepository.
 * Each test then either broadcasts a connectivity change and polls the server and the queue, or
 * calls ConnectivityHandler.accept(true) directly and checks right away. Server state is read back
 * through ApiRequest calls to the comments and GetArticle endpoints. A reply is tied to its unsent
 * parent by the parent's queue row id in offlineParentCommentId, and the tests check that after
 * the parent is sent the reply refers to the parent's server Id.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.content.Attachment;
import app.offline.actions.OfflineAction;
import app.offline.actions.PostCommentAction;
import app.offline.actions.VoteArticleAction;
import backend.BackendServer;
import connectivity.ConnectivityHandler;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Jobs 55 and 81: a vote, a comment and a reply to that comment queued while offline
 * (OfflineActionRepository) go out when the network is back (the CONNECTIVITY_CHANGE receiver the
 * start registers -> ConnectivityHandler), the reply naming its parent's new server id.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        // Only created, not started; it serves the login helper.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // blockingGet waits for the login, so service is ready before any test queues actions.
        service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queuedVoteCommentAndReplyAreSentWhenOnline() throws Exception {
        // insertAction returns the new row id, which is positive when the insert succeeds.
        assertTrue(OfflineActionRepository.insertAction(service, new VoteArticleAction("500001", 1)) > 0);
        // parentId is the parent's local queue row id, not a server id.
        long parentId = OfflineActionRepository.insertAction(service,
                new PostCommentAction("post", "1001", null, "500001", "Bridge", "Finally open", null, null));
        JsonObject queued = new JsonObject();
        queued.addProperty("text", "Finally open");
        Attachment parent = new Attachment(queued);
        // The parent has no server id yet, so only its queued row is named.
        parent.parentCommentId = null;
        parent.offlineParentCommentId = parentId;
        OfflineActionRepository.insertAction(service,
                new PostCommentAction("post", "1001", parent, "500001", "Re: Bridge", "Agreed", null, null));

        // Back online: the system broadcast, then ConnectivityHandler after its 5 s debounce.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // One-element array so the polling lambda can hand the last fetched list out to the test
        // body.
        JsonArray[] posts = new JsonArray[1];
        // Each poll fetches the comments from the server again until both have arrived.
        idleUntil(() -> {
            posts[0] = new ApiRequest(service, "articles/500001/comments").execute().blockingGet()
                    .getAsJsonObject().getAsJsonArray("Posts");
            return posts[0].size() == 2;
        });
        // The checks that follow expect the server to list the parent first and the reply second.
        JsonObject first = posts[0].get(0).getAsJsonObject();
        JsonObject reply = posts[0].get(1).getAsJsonObject();
        assertEquals("Finally open", first.get("Text").getAsString());
        assertEquals("Agreed", reply.get("Text").getAsString());
        // The reply's ParentId matches the parent's server Id, so the queued link was turned into
        // a server id before sending.
        assertEquals(first.get("Id").getAsString(), reply.get("ParentId").getAsString());

        ApiRequest get = new ApiRequest(service, "articles/GetArticle");
        get.addParameter("key", "500001");
        JsonObject article = get.execute().blockingGet().getAsJsonObject();
        // The single vote of 1 shows as one LikeItVotes.
        assertEquals(1, article.get("LikeItVotes").getAsInt());
        // Nothing is left in the queue.
        idleUntil(() -> OfflineActionRepository.queryActions(service, 4).isEmpty()
                && OfflineActionRepository.queryActions(service, 0).isEmpty());
    }

    /** An action the server refuses (a vote on an article it does not have) stays queued; the others go out. */
    @Test
    public void refusedActionStaysQueued() throws Exception {
        // The server has no article 999999, so this vote is refused.
        OfflineActionRepository.insertAction(service, new VoteArticleAction("999999", 1));
        // A vote of -1 is counted in HateItVotes.
        OfflineActionRepository.insertAction(service, new VoteArticleAction("500002", -1));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Waits until exactly one action is left in the queue, read with the same argument 0 the
        // first test uses for its empty check.
        idleUntil(() -> OfflineActionRepository.queryActions(service, 0).size() == 1);
        // The action left in the queue is the refused one.
        assertEquals("999999", OfflineActionRepository.queryActions(service, 0).get(0).getItemId());
        ApiRequest get = new ApiRequest(service, "articles/GetArticle");
        get.addParameter("key", "500002");
        assertEquals(1, get.execute().blockingGet().getAsJsonObject().get("HateItVotes").getAsInt());
    }

    /** A reply refused in the pass its parent went out in stays queued, naming the parent's new server id. */
    @Test
    public void refusedReplyKeepsItsParentsNewId() throws Exception {
        long parentId = OfflineActionRepository.insertAction(service,
                new PostCommentAction("post", "1001", null, "500001", "Bridge", "Finally open", null, null));
        // The parent is again named only by its queue row.
        Attachment parent = new Attachment(new JsonObject());
        parent.parentCommentId = null;
        parent.offlineParentCommentId = parentId;
        // The reply's empty text is what the server refuses in this test.
        OfflineActionRepository.insertAction(service,
                new PostCommentAction("post", "1001", parent, "500001", "Re: Bridge", "", null, null));

        // Called directly with true, so there is no broadcast or debounce and the results are
        // checked right after without polling.
        new ConnectivityHandler(new OfflineActionRepository(null)).accept(true);
        JsonArray posts = new ApiRequest(service, "articles/500001/comments").execute().blockingGet()
                .getAsJsonObject().getAsJsonArray("Posts");
        // Only the parent reached the server.
        assertEquals(1, posts.size());
        List<OfflineAction> queued = OfflineActionRepository.queryActions(service, 4);
        assertEquals(1, queued.size());
        // The reply still in the queue now holds the parent's server id in its payload.
        assertEquals(posts.get(0).getAsJsonObject().get("Id").getAsString(),
                queued.get(0).payload.get("parent_comment_id").getAsString());
        // The offline parent id is -1 once the server id has taken its place.
        assertEquals(-1L, ((PostCommentAction) queued.get(0)).getOfflineParentCommentId());
    }
}
