/*
 * Pairs a CatalogManager with a list of catalog items. The manager reference is final, while the
 * list field can be replaced after construction.
 */
package app.events;

import java.util.List;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public class CatalogListing {
    public final CatalogManager catalog;
    public List<CatalogItem> newspapers;

    public CatalogListing(CatalogManager catalog, List<CatalogItem> newspapers) {
        this.catalog = catalog;
        this.newspapers = newspapers;
    }
}
