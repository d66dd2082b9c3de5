/*
 * Predicate over ServicePair items that keeps those whose first service is enabled. Every kind
 * gives the same answer. The shared instances use kinds 1 and 2, and kind 0 comes only through the
 * constructor.
 */
package app.articledetails;

import app.events.ServicePair;
import io.reactivex.functions.Predicate;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

public final class ItemFilter implements Predicate {
  public static final ItemFilter NATIVE_FILTER = new ItemFilter(1);
  public static final ItemFilter HOME_FILTER = new ItemFilter(2);
  public final int kind;

  @Override
  public final boolean test(Object item) {
    // An item that is not a ServicePair fails the cast with ClassCastException.
    switch (kind) {
      case 0: {
        ServicePair serviceItem = (ServicePair) item;
        int mode = NativeSmartFlow.DEFAULT_MODE;
        return serviceItem.first.enabled;
      }
      case 1:
        return ((ServicePair) item).first.enabled;
      default: {
        ServicePair serviceItem = (ServicePair) item;
        int mode = HomeFeedView.DEFAULT_MODE;
        return serviceItem.first.enabled;
      }
    }
  }

  public ItemFilter(int kind) {
    this.kind = kind;
  }
}
