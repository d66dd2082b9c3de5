package connectivity;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.OpinionApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bus.EventBus;
import app.offline.OfflineActionRepository;
import app.offline.OpinionSubmitter;
import app.offline.actions.OfflineAction;
import app.offline.actions.PostCommentAction;
import app.storage.OfflineActionDbAdapter;
import events.PendingEmptyEvent;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import json.JsonUtils;
import logging.Logger;

/**
 * Sends the actions queued while offline (votes, bookmarks, comments, reports, collections) once
 * the network is back, oldest kind first, and drops each one the server took. An action that
 * fails stays queued for the next time. Replies to comments that were themselves queued go out
 * after their parents, naming the parents' new server ids (OpinionSubmitter). Runs on the IO
 * scheduler; one pass at a time.
 */
public final class ConnectivityHandler implements Consumer<Boolean> {
    static final String TAG = "ConnectivityHandler";
    /** Collections are created first, so later actions can name them. */
    static final int[] ORDER = {8, 7, 6, 5, 4, 3, 2, 1, 0};

    public final OfflineActionRepository repository;

    public ConnectivityHandler(OfflineActionRepository repository) {
        this.repository = repository;
    }

    @Override
    public void accept(Boolean connected) {
        if (!connected || repository.started) {
            return;
        }
        repository.started = true;
        try {
            flush();
        } finally {
            repository.started = false;
        }
    }

    void flush() {
        int left = 0;
        Map<Long, String> postedComments = new HashMap<>();
        List<PostCommentAction> replies = new ArrayList<>();
        Service service = null;
        for (int code : ORDER) {
            for (OfflineAction action : repository.loadActions(code)) {
                service = action.service;
                if (action instanceof PostCommentAction
                        && ((PostCommentAction) action).getOfflineParentCommentId() != -1L) {
                    String parentId = postedComments.get(((PostCommentAction) action).getOfflineParentCommentId());
                    if (parentId == null) {
                        replies.add((PostCommentAction) action);
                        continue;
                    }
                    // The parent went out: the reply names its new id from now on, so a failed send keeps it.
                    action.payload.remove("offline_parent_comment_id");
                    action.payload.addProperty("parent_comment_id", parentId);
                    OfflineActionRepository.updateActionData(action.service, action, action.actionId);
                }
                try {
                    JsonElement reply = send(action).blockingGet();
                    String postId = action instanceof PostCommentAction ? idOf(reply) : "";
                    if (!postId.isEmpty()) {
                        postedComments.put(action.actionId, postId);
                    }
                    OfflineActionDbAdapter.deleteActionById(action.service, action.actionId);
                } catch (RuntimeException e) {
                    left++;
                    Logger.error(TAG, "Offline action " + action.getEndpoint() + " for " + action.getItemId() + " not sent", e);
                }
            }
        }
        if (!replies.isEmpty() && !postedComments.isEmpty()) {
            // Replies whose parent went out now; the others wait for their parent.
            List<PostCommentAction> ready = new ArrayList<>();
            for (PostCommentAction reply : replies) {
                if (postedComments.containsKey(reply.getOfflineParentCommentId())) {
                    ready.add(reply);
                }
            }
            try {
                new OpinionSubmitter(repository, ready, service).accept(postedComments);
                for (PostCommentAction reply : ready) {
                    OfflineActionDbAdapter.deleteActionById(reply.service, reply.actionId);
                }
                left += replies.size() - ready.size();
            } catch (Exception e) {
                left += replies.size();
                Logger.error(TAG, "Offline replies not sent", e);
            }
        } else {
            left += replies.size();
        }
        if (left == 0) {
            EventBus.INSTANCE.post(new PendingEmptyEvent());
        }
    }

    /** The request of one action (WIRE.md §4), by its action code. */
    static Single<JsonElement> send(OfflineAction action) {
        JsonObject payload = action.payload;
        Service service = action.service;
        String articleId = JsonUtils.getString(payload, "article_id", action.getItemId());
        switch (action.getActionCode()) {
            case 1:
                return new ApiRequest(service, "articles/" + action.getItemId() + "/bookmark").post();
            case 2: {
                JsonObject body = new JsonObject();
                body.add("report", payload.get("report"));
                return post(service, "articles/" + articleId + "/comments/" + JsonUtils.getString(payload, "post_id", "") + "/report", body);
            }
            case 3:
                return new ApiRequest(service, "articles/" + articleId + "/comments/" + JsonUtils.getString(payload, "post_id", "") + "/delete").post();
            case 4:
                return OpinionApi.post(service, JsonUtils.getString(payload, "method", ""), JsonUtils.getString(payload, "issue_id", ""),
                        JsonUtils.getString(payload, "parent_comment_id", ""), articleId, JsonUtils.getString(payload, "subject", ""),
                        JsonUtils.getString(payload, "text", ""), JsonUtils.getString(payload, "opinion_text", ""),
                        JsonUtils.getString(payload, "opinion_id", ""), JsonUtils.getString(payload, "attachments", ""));
            case 5: {
                String offline = JsonUtils.getString(payload, "offline_collections", "");
                if (!TextUtils.isEmpty(offline)) {
                    Logger.warn(TAG, "Article " + articleId + " not added to collections never created: " + offline);
                }
                List<Single<JsonElement>> adds = new ArrayList<>();
                for (String id : TextUtils.split(JsonUtils.getString(payload, "collections", ""), ",")) {
                    if (!id.isEmpty()) {
                        JsonObject body = new JsonObject();
                        body.addProperty("article_id", articleId);
                        adds.add(post(service, "users/current/collections/" + id + "/items", body));
                    }
                }
                return adds.isEmpty() ? Single.just(new JsonObject())
                        : Single.concat(adds).lastOrError();
            }
            case 6:
                return new ApiRequest(service, "users/current/collections/" + action.getItemId() + "/delete").post();
            case 7:
                return post(service, "users/current/collections/" + action.getItemId(), payload);
            case 8:
                return post(service, "users/current/collections", payload);
            default: {
                JsonObject body = new JsonObject();
                body.add("vote", payload.get("vote"));
                return post(service, "articles/" + articleId + "/vote", body);
            }
        }
    }

    static Single<JsonElement> post(Service service, String path, JsonObject body) {
        ApiRequest request = new ApiRequest(service, path);
        request.setBody(body);
        return request.post();
    }

    /** The server id of a posted comment ("Id"). */
    static String idOf(JsonElement reply) {
        if (reply != null && reply.isJsonObject()) {
            JsonElement id = reply.getAsJsonObject().get("Id");
            if (id != null && !id.isJsonNull()) {
                return id.getAsString();
            }
        }
        return "";
    }
}
