package app.text

import android.content.Context
import com.evsanor.lnc.android.R

/**
 * The user-facing text for a failed load, as the catalog screens show it.
 */
object ErrorHandler {
    @JvmStatic
    fun getMessage(context: Context): String = context.getString(R.string.error_contacting_server)
}
