/*
 * Looks up a catalog item by cid in the owner's filter repository for subscribeByCid.
 */
package app.api;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.concurrent.Callable;

public final class NewspaperLoader<V> implements Callable {
    public final NewspaperSubscriptions owner;
    public final String cid;

    public NewspaperLoader(NewspaperSubscriptions newspaperSubscriptions, String cid) {
        this.owner = newspaperSubscriptions;
        this.cid = cid;
    }

    @Override
    public Object call() {
        CatalogItem publication = this.owner.client.getItem(this.cid);
        // An unknown cid yields a placeholder holding only the cid, so call never returns null.
        if (publication == null) {
            publication = new CatalogItem();
            publication.cid = this.cid;
        }
        return publication;
    }
}
