package app.paymentoptions

import android.content.Context
import android.os.Parcelable
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import smartflow.SmartFlowConfig

// The forms PaymentOptionsAdapter calls, over the members that do the work.

/** The bundle's name as the store sells it (its product's title), else its description. */
val Bundle.title: String?
    get() = iapProduct?.title ?: description

/**
 * Shows the bundle's publications in the row: [listener] hears which of them became visible, [state]
 * restores the row's earlier scroll position; the covers come from the images root (SmartFlowConfig.baseUrl).
 */
fun PublicationsSectionView.bind(newspapers: List<HubItemView<*>>, listener: PublicationsSectionView.ScrollListener?, state: Parcelable?) {
    scrollListener = listener
    setNewspapers(newspapers, SmartFlowConfig.getInstance().value?.baseUrl ?: "", state)
}

/** The title's issue schedule as shown (the catalog's text, CatalogItem.formatSchedule). */
fun String.toString(context: Context): String = com.evsanor.pressreader.android.core.catalog.CatalogItem.formatSchedule(this) ?: this
