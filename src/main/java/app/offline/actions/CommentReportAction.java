/*
 * Queues a report on a comment as an offline action, keyed by the post id. It is built either from
 * the article id, post id and report value, or rebuilt from a stored row.
 */
package app.offline.actions;

import android.database.Cursor;
import app.di.AppComponent2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import json.JsonUtils;
import app.catalog5.ServiceProvider;

public class CommentReportAction extends OfflineAction {
   public String postId;
   public String articleId;

   /**
    * The report value is stored as a JSON number next to both ids.
    */
   public CommentReportAction(String articleId, String postId, int report) {
      this.articleId = articleId;
      this.postId = postId;
      JsonObject payload = new JsonObject();
      payload.addProperty("article_id", articleId);
      payload.addProperty("post_id", this.postId);
      payload.addProperty("report", Integer.valueOf(report));
      this.payload = payload;
   }

   public CommentReportAction(Cursor cursor) {
      int serviceIdIndex = cursor.getColumnIndex("service_id");
      int actionIdIndex = cursor.getColumnIndex("action_id");
      int itemIndex = cursor.getColumnIndex("action_on_item");
      int dataIndex = cursor.getColumnIndex("action_data");
      this.service = AppComponent2.getInstance().getServiceRepository().findServiceById(cursor.getLong(serviceIdIndex));
      if (this.service == null) {
         this.service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      this.actionId = cursor.getLong(actionIdIndex);
      // The stored item column holds the post id, not the article id.
      this.postId = cursor.getString(itemIndex);
      this.payload = (new JsonParser()).parse(cursor.getString(dataIndex)).getAsJsonObject();
      // The article id comes back from the payload and is empty when the key is missing.
      this.articleId = JsonUtils.getString(this.payload, "article_id", "");
   }

   @Override
   public String getEndpoint() {
      return "/pressreader/offline/comment_report";
   }

   @Override
   public String getItemId() {
      return this.postId;
   }

   @Override
   public int getActionCode() {
      return 2;
   }
}
