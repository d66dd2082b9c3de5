/*
 * Defines what an ad source must do: report whether it is available and loading, accept a
 * placement, and build views for newspaper-level and inline ad items. Each view call reports size,
 * pre-load, ready and failure through Kotlin function callbacks. DefaultImpls fills in omitted
 * callbacks with shared no-op instances, then delegates to the provider.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import ads.AdItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public interface AdProvider {

    boolean isAvailable();

    boolean isLoading();

    void setPlacement(String placement);

    View createNewspaperView(Context context, AdItem item, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction);

    View createItemView(Context context, AdItem.InlineAd item, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction);

    final class DefaultImpls {
        // Replaces the callbacks flagged in the mask with no-op defaults.
        public static View createNewspaperViewWithDefaults(AdProvider provider, Context context, AdItem item, Function2 onAdSize,
                Function0 onPreLoadAction, Function0 onReadyAction, Function0 onFailAction, int mask, Object marker) {
            // Bits 4, 8, 0x10 and 0x20 select defaults for the size, pre-load, ready and fail
            // callbacks in that order. For example, mask 0x24 swaps in the size and fail no-ops
            // and keeps the other two. The marker argument is ignored.
            return provider.createNewspaperView(context, item, (mask & 4) != 0 ? DefaultAdSizeAction.instance : onAdSize,
                    (mask & 8) != 0 ? DefaultPreLoadAction.instance : onPreLoadAction,
                    (mask & 0x10) != 0 ? DefaultReadyAction.instance : onReadyAction,
                    (mask & 0x20) != 0 ? DefaultFailAction.instance : onFailAction);
        }
    }
}
