/*
 * Consumer for an article actions popup with two kinds. Kind 0 stores a JSON result and loads it
 * with an empty collections list. Any other kind takes a ServicePair change event, updates the
 * popup's service, and then runs the tasks the popup's bus queued for that event type.
 */
package app.articledetails;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import app.di.AppComponent2;
import app.events.ServicePair;

import java.util.ArrayDeque;
import java.util.Map;
import io.reactivex.functions.Consumer;

public final class ResultCallback implements Consumer {
  public final ArticleActionsPopup presenter;
  public final int kind;

  @Override
  public final void accept(Object value) {
    switch (kind) {
      case 0: {
        ArticleActionsPopup popup = this.presenter;
        popup.json = (JsonElement) value;
        popup.loadCollections(new JsonArray(), popup.json);
        return;
      }
      default: {
        ArticleActionsPopup popup = this.presenter;
        ServicePair pair = (ServicePair) value;
        Service previous = pair.second;
        // Follow the change only when it replaces the popup's current service
        if (previous != null && previous.serviceId == popup.service.serviceId) {
          popup.service = pair.first;
        } else {
          // Otherwise the popup falls back to the repository's current service.
          popup.service = AppComponent2.getInstance().getServiceRepository().getCurrentService();
        }

        // Run the actions that were waiting for this event
        ArrayDeque queue = (ArrayDeque) ((Map) popup.bus.map).get(ServicePair.class);
        // pop takes tasks from the head of the deque and removes each one, so the tasks run once
        // each, in queue order.
        while (!queue.isEmpty()) {
          ((Runnable) queue.pop()).run();
        }
        return;
      }
    }

  }

  public ResultCallback(ArticleActionsPopup presenter, int kind) {
      this.kind = kind;
      this.presenter = presenter;
  }
}
