/*
 * Turns an Integer emission into an on/off flag for the hub adapter: values up to 1 enable it and
 * values above 1 disable it. The flag is stored as the adapter's showSection. When position 2
 * holds a ToggleListingItem, the flag is also copied into that item and the row is redrawn.
 */
package app.hub;

import androidx.lifecycle.Observer;

import items.AdapterItem;

import app.bookmarks.BookmarksHubAdapter;
import app.feed.items.FeedItem;
import app.listing.ToggleListingItem;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollStateObserver<T> implements Observer {
    public final HomeController fragment;

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object o) {
        Integer num = (Integer) o;
        BookmarksHubAdapter bookmarksHubAdapter = this.fragment.adapter;
        if (bookmarksHubAdapter != null) {
            // A null emission throws NullPointerException on unboxing; for example, 0 or 1 gives
            // enabled true and 2 gives false.
            int intValue = num;
            boolean enabled = true;
            if (intValue > 1) {
                enabled = false;
            }
            bookmarksHubAdapter.showSection = enabled;
            // Position 2 is read only when there are at least three items; any other item type
            // there leaves only showSection changed.
            if (bookmarksHubAdapter.getItemCount() > 2) {
                AdapterItem adapterItem = bookmarksHubAdapter.getItem(2);
                Intrinsics.checkNotNullExpressionValue(adapterItem, "getItemAtPosition(2)");
                FeedItem feedItem = adapterItem.item;
                ToggleListingItem toggleListingItem = null;
                if (feedItem instanceof ToggleListingItem) {
                    toggleListingItem = (ToggleListingItem) feedItem;
                }
                if (toggleListingItem != null) {
                    toggleListingItem.enabled = enabled;
                    bookmarksHubAdapter.notifyItemChanged(2);
                }
            }
        }
    }

    public ScrollStateObserver(HomeController homeController) {
        this.fragment = homeController;
    }
}
