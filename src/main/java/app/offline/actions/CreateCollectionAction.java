/*
 * Queues the creation of a collection with a title and a public flag, or restores that request
 * from a stored row. No item id is read or kept, and getItemId answers with the endpoint path.
 */
package app.offline.actions;

import android.database.Cursor;
import app.di.AppComponent2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.catalog5.ServiceProvider;

public class CreateCollectionAction extends OfflineAction {
   /**
    * When built this way, actionId keeps its default of 0 until something else sets it.
    */
   public CreateCollectionAction(String title, boolean isPublic) {
      JsonObject payload = new JsonObject();
      payload.addProperty("title", title);
      payload.addProperty("is_public", Boolean.valueOf(isPublic));
      this.payload = payload;
   }

   public CreateCollectionAction(Cursor cursor) {
      int serviceIdIndex = cursor.getColumnIndex("service_id");
      int actionIdIndex = cursor.getColumnIndex("action_id");
      cursor.getColumnIndex("action_on_item");
      int dataIndex = cursor.getColumnIndex("action_data");
      this.service = AppComponent2.getInstance().getServiceRepository().findServiceById(cursor.getLong(serviceIdIndex));
      if (this.service == null) {
         this.service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      this.actionId = cursor.getLong(actionIdIndex);
      // Only the payload is restored; the item column is not read into any field.
      this.payload = (new JsonParser()).parse(cursor.getString(dataIndex)).getAsJsonObject();
   }

   @Override
   public String getEndpoint() {
      return "/pressreader/offline/create_collection";
   }

   @Override
   public String getItemId() {
      return "/pressreader/offline/create_collection";
   }

   @Override
   public int getActionCode() {
      return 8;
   }
}
