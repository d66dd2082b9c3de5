package accounts

import android.os.Bundle
import com.evsanor.pressreader.android.core.Service

/**
 * The account screen of one service (its settings), shown in the More screen's detail pane.
 */
class AccountController(args: Bundle?) : ServiceSettingsController(args) {

    /** True when the screen sits beside the More list (both panes visible). */
    var isMasterDetail = false

    /** A screen that keeps the selected account and can refresh the account list. */
    interface AccountsHost {
        val selectedService: Service?
        fun setSelectedService(service: Service?)
        fun refreshAccounts()
    }

    companion object {
        @JvmStatic
        fun newInstance(service: Service?): AccountController =
                AccountController(Bundle().apply { if (service != null) putString("service_name", service.name) })
    }
}
