package dc

import android.content.Context
import app.di.AppComponent2
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AuthService

/**
 * Removes what is kept for a service outside the services table once the service is removed:
 * its entries in the "services" preferences (url, offline, opt-out, internal reference number)
 * and its cached access token.
 */
object ServiceCleaner {

    fun remove(service: Service) {
        AuthService.invalidate(service)
        try {
            val context = AppComponent2.getInstance().getContext()
            val name = service.name
            context.getSharedPreferences("services", Context.MODE_PRIVATE)
                .edit()
                .remove(name + "_url")
                .remove(name + "_offline")
                .remove(name + "_optout")
                .remove(name + "_internalRefNumber")
                .apply()
        } catch (e: Exception) {
            // No application component yet or no name: nothing was stored for this service.
        }
    }
}
