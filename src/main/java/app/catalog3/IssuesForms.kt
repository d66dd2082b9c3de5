package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

// Call forms IssuesViewModel uses for Kotlin properties (Java getter names): each returns the property.

/** The bundle's price (Bundle.price parses priceText on first read; 0 when it can't). */
fun Bundle.getPrice(): Float = price ?: 0f

/** The bundle's cids, "all" left out (Bundle.cids). */
fun Bundle.getCids(): List<String> = cids

/** The store sku of the bundle's product, if it has one (Bundle.productId). */
fun Bundle.getProductId(): String? = productId

/** The service's account name (Service.name). */
fun Service.getName(): String = name
