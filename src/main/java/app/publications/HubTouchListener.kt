/*
 * Hands a finished touch to the hub controller, which opens the catalog with the filter built by
 * createAllFilter on the host activity's secondary router. The host activity must be a
 * NavigationHost, or the cast throws ClassCastException.
 */
package app.publications

import android.view.MotionEvent
import android.view.View
import app.catalog.NewspaperFiltersKt.createAllFilter
import app.nav.NavigationHost as ConductorActivity

internal class HubTouchListener(
    private val controller: PublicationsHubController
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Opens the full catalog when the touch is released; every touch is consumed
        if (MotionEvent.ACTION_UP == event.action) {
            controller.pageController.openCatalogOrLegacy(
                (controller.activity as ConductorActivity).secondaryRouter,
                false,
                createAllFilter(),
                false
            )
        }
        return true
    }
}
