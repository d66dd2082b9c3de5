/*
 * Holder whose constructor accepts a CatalogManager but keeps no state.
 */
package app.events;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;

public class CatalogHolder {

    public CatalogHolder(CatalogManager service) {

    }
}
