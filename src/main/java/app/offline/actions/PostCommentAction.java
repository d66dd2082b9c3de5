/*
 * Queues the posting of a comment on an article, with an optional reply target, opinion and
 * attachments, all packed into one JSON payload. A stored row restores the action, and the article
 * id is then read back from the payload. The getters read payload keys with defaults, so missing
 * values give empty text or -1.
 */
package app.offline.actions;

import android.database.Cursor;
import app.di.AppComponent2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.content.Attachment;
import content.AttachmentFile;
import java.util.ArrayList;
import json.JsonUtils;
import opinion.Opinion;
import app.catalog5.ServiceProvider;

public class PostCommentAction extends OfflineAction {
   public String articleId;

   public PostCommentAction(String method, String issueId, Attachment parentComment, String articleId, String subject, String text, Opinion opinion, ArrayList<AttachmentFile> attachmentFiles) {
      this.articleId = articleId;
      JsonObject payload = new JsonObject();
      payload.addProperty("method", method);
      payload.addProperty("issue_id", issueId);
      payload.addProperty("article_id", articleId);
      payload.addProperty("subject", subject);
      payload.addProperty("text", text);
      // The local payload and this.payload are the same object, so properties added after this
      // line still go into the stored payload.
      this.payload = payload;
      // A reply uses the parent's server id when it has one, and its offline id otherwise.
      if (parentComment != null) {
         String parentCommentId = parentComment.parentCommentId;
         if (parentCommentId != null) {
            payload.addProperty("parent_comment_id", parentCommentId);
         } else {
            payload.addProperty("offline_parent_comment_id", parentComment.offlineParentCommentId);
         }
      }

      if (opinion != null) {
         this.payload.addProperty("opinion_id", Long.valueOf(opinion.opinionId));
         this.payload.addProperty("opinion_text", opinion.text);
      }

      // Each file adds one &fileIds= segment; for example, file ids 4 and 9 give
      // &fileIds=4&fileIds=9. A null or empty list adds no attachments key.
      if (attachmentFiles != null && attachmentFiles.size() > 0) {
         String attachments = "";
         for (AttachmentFile file : attachmentFiles) {
            attachments = (new StringBuilder(String.valueOf(attachments))).append("&fileIds=").append(String.valueOf(file.fileId)).toString();
         }

         this.payload.addProperty("attachments", attachments);
      }
   }

   public PostCommentAction(Cursor cursor) {
      int serviceIdIndex = cursor.getColumnIndex("service_id");
      int actionIdIndex = cursor.getColumnIndex("action_id");
      cursor.getColumnIndex("action_on_item");
      int dataIndex = cursor.getColumnIndex("action_data");
      this.service = AppComponent2.getInstance().getServiceRepository().findServiceById(cursor.getLong(serviceIdIndex));
      if (this.service == null) {
         this.service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      this.actionId = cursor.getLong(actionIdIndex);
      this.payload = (new JsonParser()).parse(cursor.getString(dataIndex)).getAsJsonObject();
      // The item column is not used here; the article id is taken from the payload.
      this.articleId = this.getArticleId();
   }

   public String getArticleId() {
      return JsonUtils.getString(this.payload, "article_id", "");
   }

   public long getOfflineParentCommentId() {
      return JsonUtils.getLong(this.payload, "offline_parent_comment_id", -1L);
   }

   public String getText() {
      return JsonUtils.getString(this.payload, "text", "");
   }

   @Override
   public String getEndpoint() {
      return "/pressreader/offline/post_comment";
   }

   @Override
   public String getItemId() {
      return this.articleId;
   }

   @Override
   public int getActionCode() {
      return 4;
   }
}
