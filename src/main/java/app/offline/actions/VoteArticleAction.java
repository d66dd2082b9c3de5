/*
 * Queues a vote on an article, storing the article id and the vote value in the payload. It can
 * also be restored from a stored row, where the item column holds the article id.
 */
package app.offline.actions;

import android.database.Cursor;
import app.di.AppComponent2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.catalog5.ServiceProvider;

public class VoteArticleAction extends OfflineAction {
   public String articleId;

   public VoteArticleAction(String articleId, int vote) {
      this.articleId = articleId;
      JsonObject payload = new JsonObject();
      payload.addProperty("article_id", articleId);
      payload.addProperty("vote", Integer.valueOf(vote));
      this.payload = payload;
   }

   public VoteArticleAction(Cursor cursor) {
      int serviceIdIndex = cursor.getColumnIndex("service_id");
      int actionIdIndex = cursor.getColumnIndex("action_id");
      cursor.getColumnIndex("action_type");
      int itemIndex = cursor.getColumnIndex("action_on_item");
      int dataIndex = cursor.getColumnIndex("action_data");
      this.service = AppComponent2.getInstance().getServiceRepository().findServiceById(cursor.getLong(serviceIdIndex));
      if (this.service == null) {
         this.service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      this.actionId = cursor.getLong(actionIdIndex);
      this.articleId = cursor.getString(itemIndex);
      this.payload = (new JsonParser()).parse(cursor.getString(dataIndex)).getAsJsonObject();
   }

   @Override
   public String getEndpoint() {
      return "/pressreader/offline/vote_article";
   }

   @Override
   public String getItemId() {
      return this.articleId;
   }

   @Override
   public int getActionCode() {
      return 0;
   }

   /**
    * Reads the vote back from the payload. JsonObject.get returns null when the key is absent, so
    * a payload without a vote makes getAsInt throw a NullPointerException.
    */
   public int getVote() {
      return this.payload.get("vote").getAsInt();
   }
}
