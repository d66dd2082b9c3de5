/*
 * Posts queued offline comments that reply to comments now known to the server. It receives a map
 * keyed by offline parent comment id, and each action whose parent id is a key is posted with the
 * mapped value as its parent. Each request's subscription goes into the repository's disposables,
 * and its results and errors are ignored.
 */
package app.offline;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.OpinionApi;

import java.util.List;
import java.util.Map;


import app.offline.actions.PostCommentAction;

import json.JsonUtils;

import io.reactivex.internal.functions.Functions;

import io.reactivex.functions.Consumer;

public class OpinionSubmitter implements Consumer {
    public final Service service;
    public final List<PostCommentAction> commentActions;
    public final OfflineActionRepository repository;

    public OpinionSubmitter(OfflineActionRepository offlineActionRepository, List<PostCommentAction> list, Service service) {
        this.repository = offlineActionRepository;
        this.commentActions = list;
        this.service = service;
    }

    /**
     * Actions whose offline parent id is not in the map are skipped here and stay untouched.
     */
    @Override
    public void accept(Object o) throws Exception {
        Map map = (Map) o;
        for (PostCommentAction postCommentAction : this.commentActions) {
            if (map.containsKey(postCommentAction.getOfflineParentCommentId())) {
                // Missing payload fields are sent as empty strings; the article id and text come
                // from the action itself.
                this.repository.disposables.add(OpinionApi.post(this.service, JsonUtils.getString(postCommentAction.payload, "method", ""), JsonUtils.getString(postCommentAction.payload, "issue_id", ""), (String) map.get(postCommentAction.getOfflineParentCommentId()), postCommentAction.getArticleId(), JsonUtils.getString(postCommentAction.payload, "subject", ""), postCommentAction.getText(), JsonUtils.getString(postCommentAction.payload, "opinion_text", ""), JsonUtils.getString(postCommentAction.payload, "opinion_id", ""), JsonUtils.getString(postCommentAction.payload, "attachments", "")).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer()));
            }
        }
    }
}
