/*
 * Queues the deletion of a collection by id, either from a given id or restored from a stored row.
 * The id is kept both in the payload and in collectionId, which getItemId returns.
 */
package app.offline.actions;

import android.database.Cursor;
import app.di.AppComponent2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.catalog5.ServiceProvider;

public class DeleteCollectionAction extends OfflineAction {
   public String collectionId;

   public DeleteCollectionAction(String collectionId) {
      this.collectionId = collectionId;
      JsonObject payload = new JsonObject();
      payload.addProperty("collection_id", collectionId);
      this.payload = payload;
   }

   public DeleteCollectionAction(Cursor cursor) {
      int serviceIdIndex = cursor.getColumnIndex("service_id");
      int actionIdIndex = cursor.getColumnIndex("action_id");
      int itemIndex = cursor.getColumnIndex("action_on_item");
      int dataIndex = cursor.getColumnIndex("action_data");
      this.service = AppComponent2.getInstance().getServiceRepository().findServiceById(cursor.getLong(serviceIdIndex));
      if (this.service == null) {
         this.service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      this.actionId = cursor.getLong(actionIdIndex);
      // On restore, the id comes from the item column, not from the payload.
      this.collectionId = cursor.getString(itemIndex);
      this.payload = (new JsonParser()).parse(cursor.getString(dataIndex)).getAsJsonObject();
   }

   @Override
   public String getEndpoint() {
      return "/pressreader/offline/delete_collection";
   }

   @Override
   public String getItemId() {
      return this.collectionId;
   }

   @Override
   public int getActionCode() {
      return 6;
   }
}
