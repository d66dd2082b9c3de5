package app.library

import app.di.AppComponent2
import com.evsanor.pressreader.android.core.catalog.CatalogItem

// Catalog entry values the library cells read, derived from what the entry holds.

/** Whether the entry's document reads right to left (its reading direction "RTL"). */
val CatalogItem.isRtl: Boolean
    get() = "RTL".equals(document?.readingDirection, ignoreCase = true)

/** The same as [isRtl]. */
val CatalogItem.rightToLeft: Boolean
    get() = isRtl

/** The image id of the document's thumbnail (the cover image under the images root), or "" without one. */
val CatalogItem.formatSuffix: String
    get() = document?.thumbnail?.imageId ?: ""

/**
 * The catalog entry of the title's night edition (NightEditionCatalog: cid -> night edition cid) in the
 * same account's catalog, or null when the title has none or the edition is not in the catalog.
 */
val CatalogItem.nightEdition: CatalogItem?
    get() {
        val repository = AppComponent2.getInstance().getFilterRepository() ?: return null
        val editionCid = repository.nightEditions?.editionsById?.get(cid)
        if (editionCid.isNullOrEmpty()) {
            return null
        }
        val service = AppComponent2.getInstance().getServiceRepository().findServiceByKeyOrDefault(serviceName) ?: return null
        return repository.getCatalogItem(service, editionCid)
    }
