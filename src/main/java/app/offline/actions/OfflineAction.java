/*
 * Base type for queued offline actions, holding the row id, service and JSON payload, plus a code,
 * endpoint and item id.
 */
package app.offline.actions;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

public abstract class OfflineAction {
   public long actionId;
   public Service service;
   public JsonObject payload;

   public abstract int getActionCode();

   public abstract String getEndpoint();

   public abstract String getItemId();
}
