package app.authorization

import app.settings2.AppConfig
import app.settings2.DeviceIdProvider
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import jj.SocialSigninManager

/**
 * The names the sign-in screen reads its settings under.
 */

/** The client name the sign-in form pre-fills: the name this device registers under. */
val DeviceIdProvider.clientName: String
    get() = deviceName

/** The sign-in screen's navigation settings, taken from the OEM build parameters. */
class SignInNavigationConfig(
    /** A mandatory sign-in offers no way back out of the screen. */
    @JvmField val hideBackButton: Boolean
)

val AppConfig.navigationConfig: SignInNavigationConfig
    get() = SignInNavigationConfig(oemBuildParams.mandatoryAuthorization)

/** A runtime-permission request a social sign-in provider is waiting on. */
fun interface PermissionRequest {
    fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray)
}

/** The permission requests waiting for the screen's onRequestPermissionsResult, in the order made. */
object PendingPermissionRequests {
    private val waiting = ArrayList<PermissionRequest>()

    @JvmStatic
    fun add(request: PermissionRequest) {
        synchronized(waiting) { waiting.add(request) }
    }

    /** Hands out the waiting requests once; each result answers every request made before it. */
    @JvmStatic
    fun drain(): List<PermissionRequest> = synchronized(waiting) {
        val taken = ArrayList(waiting)
        waiting.clear()
        taken
    }
}

/** The providers' waiting permission requests, each taken once. */
fun SocialSigninManager.getPermissionRequests(): Observable<PermissionRequest> =
    Observable.defer { Observable.fromIterable(PendingPermissionRequests.drain()) }

/** Answers a waiting permission request with the permissions the user granted or denied. */
class PermissionsResult(
    private val permissions: Array<String>,
    private val grantResults: IntArray
) : Consumer<PermissionRequest> {
    override fun accept(request: PermissionRequest) {
        request.onPermissionsResult(permissions, grantResults)
    }
}
