/*
 * Combines two JSON results for an article actions popup. It stores the second as the popup's
 * json, loads the first's collections array together with it, and returns the first.
 */
package app.articledetails;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import io.reactivex.functions.BiFunction;

public final class CollectionsCallback implements BiFunction {

  public final ArticleActionsPopup presenter;
  public final int kind;

  @Override
  public final Object apply(Object first, Object second) {
    // Both kinds run the same steps. The first value must be a JSON object holding a collections
    // array, or the Gson accessors throw.
    switch (kind) {
      case 0: {
        ArticleActionsPopup popup = this.presenter;
        JsonElement element = (JsonElement) first;
        JsonElement json = popup.json = (JsonElement) second;
        popup.loadCollections(element.getAsJsonObject().get("collections").getAsJsonArray(), json);
        return element;
      }
      default: {
        ArticleActionsPopup popup = this.presenter;
        JsonElement element = (JsonElement) first;
        JsonElement json = popup.json = (JsonElement) second;
        popup.loadCollections(element.getAsJsonObject().get("collections").getAsJsonArray(), json);
        return element;
      }
    }
  }

  public CollectionsCallback(ArticleActionsPopup presenter, int kind) {
      this.kind = kind;
      this.presenter = presenter;
  }
}
