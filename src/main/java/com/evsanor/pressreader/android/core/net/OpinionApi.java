package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;

/**
 * Comments (opinions) of an article on the server.
 */
public final class OpinionApi {

    private OpinionApi() {
    }

    /**
     * Posts a comment on the article, a reply when parentCommentId is set, with the opinion it
     * takes and its uploaded files ("&fileIds=..." as the comment form sends them). Answers the
     * post as the server stored it.
     */
    public static Single<JsonElement> post(Service service, String method, String issueId, String parentCommentId,
                                           String articleId, String subject, String text, String opinionText,
                                           String opinionId, String attachments) {
        JsonObject body = new JsonObject();
        body.addProperty("method", method);
        body.addProperty("issue_id", issueId);
        body.addProperty("parent_comment_id", parentCommentId);
        body.addProperty("subject", subject);
        body.addProperty("text", text);
        body.addProperty("opinion_id", opinionId);
        body.addProperty("opinion_text", opinionText);
        body.addProperty("attachments", attachments);
        ApiRequest request = new ApiRequest(service, "articles/" + articleId + "/comments");
        request.setBody(body);
        return request.post();
    }
}
