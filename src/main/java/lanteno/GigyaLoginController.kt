/*
 * Shows the Gigya accounts screen-set dialog, using the screen set and start screen from the OEM
 * build parameters, and turns a successful social login into an app login. onLogin shows a
 * progress dialog and passes UID, signature fields and the full user JSON, along with the device
 * model and service name, to a login helper. Either of the helper's two callbacks dismisses the
 * progress dialog and finishes this controller. A plugin error is logged and then finishes, and a
 * cancelled dialog also finishes. The returned view is an empty FrameLayout, because all of the UI
 * lives in the dialog.
 */
package lanteno

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.gigya.socialize.GSObject
import com.gigya.socialize.android.GSAPI
import com.gigya.socialize.android.GSPluginFragment
import com.gigya.socialize.android.event.GSDialogListener
import com.gigya.socialize.android.event.GSPluginListener
import com.gigya.socialize.android.event.GSSocializeEventListener
import com.evsanor.pressreader.android.core.Service
import app.di.AppComponent2
import app.newsfeed.BaseController
import app.analytics.DimensionUtils
import app.di.AppComponent2 as ServiceLocator
import logging.Logger
import login.ActivityLoginHelper
import loginlookup.LoginHelperFactoryLookup
import app.service.ReaderComponent

class GigyaLoginController(args: Bundle?) : BaseController(args) {

    private val generalInfo = ServiceLocator.getInstance().generalInfo
    private val config = AppComponent2.getInstance().getConfig()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        val parameters = GSObject()
        parameters.put("screenSet", config.oemBuildParams.gigyaScreenSet)
        parameters.put("startScreen", config.oemBuildParams.gigyaStartScreen)
        parameters.put("lang", "es")

        val gsApi = GSAPI.getInstance()
        // The listener is set on the GSAPI singleton, and of its callbacks only onLogin does
        // anything.
        val socializeEventListener = object : GSSocializeEventListener {
            override fun onLogin(provider: String?, userObject: GSObject?, contextObject: Any?) {

                // The progress dialog is shown before the login starts and is dismissed only from
                // the helper callbacks below; padding is 16 dp converted to pixels.
                val progressDialog = AlertDialog.Builder(activity!!)
                        .setView(ProgressBar(activity!!).also {
                            val padding = DimensionUtils.dpToPx(16)
                            it.setPadding(padding, padding, padding, padding)
                        })
                        .create().apply {
                            show()
                        }

                val loginHelper = LoginHelperFactoryLookup.lookup("ServiceLocator.getInstance()").create(activity!!)
                // Both listeners dismiss the dialog and finish regardless of success, so whichever
                // result arrives closes this screen.
                loginHelper.resultListener = object : ActivityLoginHelper.ResultListener {
                    override fun onResult(success: Boolean, service: Service?) {
                        progressDialog.dismiss()
                        finish()
                    }
                }

                loginHelper.actionListener = object : ReaderComponent.ActionListener {
                    override fun onResult() {
                        progressDialog.dismiss()
                        finish()
                    }
                }

                // readStringOrNull turns a missing or unreadable key into null; uid and uidService
                // both read "UID", one through the helper and one through the inline try.
                val uid = if (userObject != null) readStringOrNull(userObject, "UID") else null
                val deviceModel = generalInfo.model
                val service = generalInfo.serviceName
                val uidService = try {
                    userObject?.getString("UID")
                } catch (ignore: Exception) {
                    null
                }
                val uidSignature = if (userObject != null) readStringOrNull(userObject, "UIDSignature") else null
                val signatureTimestamp = if (userObject != null) readStringOrNull(userObject, "signatureTimestamp") else null
                val data = userObject?.toJsonString()
                // The second argument is always an empty string, and data is the whole user object
                // as JSON, or null when there is no user object.
                loginHelper.login(uid, "", deviceModel, service, uidService, uidSignature, signatureTimestamp, data)
            }

            override fun onConnectionAdded(provider: String?, userObject: GSObject?, contextObject: Any?) {

            }

            override fun onConnectionRemoved(provider: String?, contextObject: Any?) {

            }

            override fun onLogout(contextObject: Any?) {

            }
        }
        gsApi.setSocializeEventListener(socializeEventListener)


        val eventListener = object : GSPluginListener {
            override fun onEvent(gsPluginFragment: GSPluginFragment?, gsObject: GSObject) {
            }

            override fun onLoad(gsPluginFragment: GSPluginFragment?, gsObject: GSObject?) {
            }

            // If "response" is missing or is not a String, the cast throws and the exception is
            // logged in its place; either way the controller finishes.
            override fun onError(gsPluginFragment: GSPluginFragment?, gsObject: GSObject) {
                try {
                    Logger.log("GigyaViewController", gsObject["response"] as String)
                } catch (e: Exception) {
                    Logger.logException("GigyaViewController", e)
                }
                finish()
            }
        }
        val dialogListener = object : GSDialogListener {
            // Only a user cancel finishes here; a non-cancel dismissal leaves the controller open
            // for the login callbacks to finish it.
            override fun onDismiss(isCanceled: Boolean, gsObject: GSObject?) {
                if (isCanceled) {
                    finish()
                }
            }
        }
        GSAPI.getInstance().showPluginDialog(
                "accounts.screenSet", parameters, eventListener, dialogListener)

        return FrameLayout(container.context)
    }

    companion object {
        /**
         * Any exception from getString, such as a missing key, yields null, so callers can pass
         * optional fields straight through.
         */
        private fun readStringOrNull(source: GSObject, key: String): String? {
            return try {
                source.getString(key)
            } catch (e: Exception) {
                null
            }
        }
    }

}
