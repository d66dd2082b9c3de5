/*
 * Consumer that applies a membership change for the received CatalogItem to the local filter
 * repository and posts PublicationFavoriteChanged, matching the local step of updateMembership but
 * without analytics tracking.
 */
package app.api;

import app.bus.EventBus;
import app.events.PublicationFavoriteChanged;
import io.reactivex.functions.Consumer;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class SubscriptionCallback<T> implements Consumer {
    public final NewspaperSubscriptions repository;
    public final Service service;
    public final boolean subscribe;

    @Override
    public void accept(Object o) {
        // The cast throws ClassCastException if anything other than a CatalogItem is passed.
        CatalogItem catalogItem = (CatalogItem) o;
        this.repository.client.updateMembership(catalogItem.cid, this.service, this.subscribe);
        EventBus eventBus = EventBus.INSTANCE;
        PublicationFavoriteChanged event = new PublicationFavoriteChanged(catalogItem);
        eventBus.post(event);
    }

    public SubscriptionCallback(NewspaperSubscriptions newspaperSubscriptions, Service service, boolean subscribe) {
        this.repository = newspaperSubscriptions;
        this.service = service;
        this.subscribe = subscribe;
    }
}
