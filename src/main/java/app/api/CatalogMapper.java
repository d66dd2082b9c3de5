/*
 * For each CatalogItem, fetches its publication info and maps it to a pair of the item's cid and
 * whether a "latest-news" collection exists. A failed fetch is replaced by new CollectionList(0,
 * 0), so an error never ends the returned Observable.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import models.CollectionList;
import io.reactivex.functions.Function;

final public class CatalogMapper<T, R> implements Function {

    public final Service service;

    public CatalogMapper(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object newspaper) {
        CatalogItem catalogItem = (CatalogItem) newspaper;
        return CatalogRequests.fetchPublicationInfo(this.service, catalogItem.cid)
                .onErrorReturnItem(new CollectionList(0, 0))
                .toObservable()
                .map(new LatestNewsMapper<>(catalogItem));
    }


}
