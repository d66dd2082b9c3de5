/*
 * Records a request to add an article to one or more collections as an offline action. One
 * constructor builds the JSON payload from live objects. The other restores the action from a
 * stored row, reading back the service, action id, article id and the saved payload text.
 */
package app.offline.actions;

import android.database.Cursor;
import android.text.TextUtils;
import app.di.AppComponent2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import java.util.HashSet;
import java.util.Set;
import app.catalog5.ServiceProvider;

public class AddArticleToCollectionAction extends OfflineAction {
   public String articleId;

   public AddArticleToCollectionAction(String articleId, Set<Collection> collections) {
      this.articleId = articleId;
      HashSet<String> collectionIds = new HashSet<>();
      HashSet<String> offlineCollectionIds = new HashSet<>();

      // A collection whose offlineId is not -1 is referenced by that local id, and the rest by
      // their server id. offlineId must be non-null because it is unboxed here. For example, one
      // collection with offlineId 12 and one with id x and offlineId -1 give offline_collections
      // 12 and collections x.
      for (Collection collection : collections) {
         if (collection.offlineId.longValue() != -1L) {
            offlineCollectionIds.add(String.valueOf(collection.offlineId));
         } else {
            collectionIds.add(collection.id);
         }
      }

      JsonObject payload = new JsonObject();
      payload.addProperty("article_id", articleId);
      // The HashSet drops duplicate ids and leaves their order unspecified. An empty set joins to
      // an empty string.
      payload.addProperty("collections", TextUtils.join(",", collectionIds));
      payload.addProperty("offline_collections", TextUtils.join(",", offlineCollectionIds));
      this.payload = payload;
   }

   public AddArticleToCollectionAction(Cursor cursor) {
      int serviceIdIndex = cursor.getColumnIndex("service_id");
      int actionIdIndex = cursor.getColumnIndex("action_id");
      cursor.getColumnIndex("action_type");
      int itemIndex = cursor.getColumnIndex("action_on_item");
      int dataIndex = cursor.getColumnIndex("action_data");
      // The service is looked up by the stored id, with a fallback when no match is found.
      this.service = AppComponent2.getInstance().getServiceRepository().findServiceById(cursor.getLong(serviceIdIndex));
      if (this.service == null) {
         this.service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      this.actionId = cursor.getLong(actionIdIndex);
      this.articleId = cursor.getString(itemIndex);
      // getAsJsonObject throws if the stored text is not a JSON object.
      this.payload = (new JsonParser()).parse(cursor.getString(dataIndex)).getAsJsonObject();
   }

   @Override
   public String getEndpoint() {
      return "/pressreader/offline/add_article_to_collection";
   }

   @Override
   public String getItemId() {
      return this.articleId;
   }

   @Override
   public int getActionCode() {
      return 5;
   }
}
