/*
 * Queues the deletion of a comment. The payload carries the issue, article and post ids, but only
 * the post id is kept as a field and used as the item id. A stored row restores the action, taking
 * the post id from the item column.
 */
package app.offline.actions;

import android.database.Cursor;
import app.di.AppComponent2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.catalog5.ServiceProvider;

public class DeleteCommentAction extends OfflineAction {
   public String postId;

   public DeleteCommentAction(String issueId, String articleId, String postId) {
      this.postId = postId;
      JsonObject payload = new JsonObject();
      payload.addProperty("article_id", articleId);
      payload.addProperty("post_id", this.postId);
      payload.addProperty("issue_id", issueId);
      this.payload = payload;
   }

   public DeleteCommentAction(Cursor cursor) {
      int serviceIdIndex = cursor.getColumnIndex("service_id");
      int actionIdIndex = cursor.getColumnIndex("action_id");
      int itemIndex = cursor.getColumnIndex("action_on_item");
      int dataIndex = cursor.getColumnIndex("action_data");
      this.service = AppComponent2.getInstance().getServiceRepository().findServiceById(cursor.getLong(serviceIdIndex));
      if (this.service == null) {
         this.service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      this.actionId = cursor.getLong(actionIdIndex);
      // After a restore, the article and issue ids exist only inside the payload.
      this.postId = cursor.getString(itemIndex);
      this.payload = (new JsonParser()).parse(cursor.getString(dataIndex)).getAsJsonObject();
   }

   @Override
   public String getEndpoint() {
      return "/pressreader/offline/delete_comment";
   }

   @Override
   public String getItemId() {
      return this.postId;
   }

   @Override
   public int getActionCode() {
      return 3;
   }
}
