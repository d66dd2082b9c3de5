/*
 * Mutable holder for a list of catalog items. The constructor also takes a CatalogManager but
 * stores only the list.
 */
package app.events;

import java.util.List;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public class CatalogItems {
    public List<CatalogItem> newspapers;

    public CatalogItems(CatalogManager catalog, List<CatalogItem> newspapers) {
        this.newspapers = newspapers;
    }
}
