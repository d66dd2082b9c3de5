/*
 * Queues an edit of a collection's title and public flag, or restores that edit from a stored row.
 * The collection id travels outside the payload: it is held in collectionId and returned as the
 * item id.
 */
package app.offline.actions;

import android.database.Cursor;
import app.di.AppComponent2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.catalog5.ServiceProvider;

public class EditCollectionAction extends OfflineAction {
   public String collectionId;

   public EditCollectionAction(String collectionId, String title, boolean isPublic) {
      this.collectionId = collectionId;
      JsonObject payload = new JsonObject();
      // The payload has no collection id, so the item id is the only place the target is recorded.
      payload.addProperty("title", title);
      payload.addProperty("is_public", Boolean.valueOf(isPublic));
      this.payload = payload;
   }

   public EditCollectionAction(Cursor cursor) {
      int serviceIdIndex = cursor.getColumnIndex("service_id");
      int actionIdIndex = cursor.getColumnIndex("action_id");
      int itemIndex = cursor.getColumnIndex("action_on_item");
      int dataIndex = cursor.getColumnIndex("action_data");
      this.service = AppComponent2.getInstance().getServiceRepository().findServiceById(cursor.getLong(serviceIdIndex));
      if (this.service == null) {
         this.service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      this.actionId = cursor.getLong(actionIdIndex);
      // Restoring therefore depends on the item column holding the collection id.
      this.collectionId = cursor.getString(itemIndex);
      this.payload = (new JsonParser()).parse(cursor.getString(dataIndex)).getAsJsonObject();
   }

   @Override
   public String getEndpoint() {
      return "/pressreader/offline/edit_collection";
   }

   @Override
   public String getItemId() {
      return this.collectionId;
   }

   @Override
   public int getActionCode() {
      return 7;
   }
}
