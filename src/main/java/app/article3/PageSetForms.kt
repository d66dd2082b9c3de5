package app.article3

import app.catalog.ImageInfo
import com.evsanor.pressreader.android.core.catalog.CatalogItem

/** PageSetViewHolder's names for a catalog title: its masthead images (imageInfo) and whether it is one of the user's titles. */
internal val CatalogItem.masthead: ImageInfo?
    get() = imageInfo

internal val CatalogItem.isSelected: Boolean
    get() = isFavorite
