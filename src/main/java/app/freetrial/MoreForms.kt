package app.freetrial

import app.di.AppComponent2
import app.navigation.MenuIcon
import app.service.ServiceRepository
import app.settings2.AppConfig
import app.state.ServiceTracker
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.auth.AuthService
import dagger.Lazy
import io.reactivex.Observable
import com.evsanor.pressreader.android.view.model.UserInfo

// Call forms the More screen uses, each served by the member of the present class that does the same.

/** The account is enabled (not switched off). */
val Service.isEnabled: Boolean get() = enabled

/** A signed-in user (not an anonymous or device account). */
val Service.isUserAuthenticated: Boolean get() = isRegisteredUser

fun Lazy<AuthService>.remove(service: Service, silent: Boolean) = get().remove(service, silent)

fun Lazy<AuthService>.activateDefaultService() = get().activateDefaultService()

/** The account the store works with: the current one, or null when none is left. */
val Lazy<ServiceRepository>.storeService: Service? get() = get().currentService

val AppConfig.SettingsOptions.isServiceManagement: Boolean get() = isSubscriptionManagementEnabled
val AppConfig.SettingsOptions.isAccountManagement: Boolean get() = isAccountManagementEnabled
val AppConfig.SettingsOptions.isDeviceAccountManagement: Boolean get() = isDeviceAccountManagementEnabled

/** Restricted mode is the app mode's (set when a shared deep link opened the app). */
val AppConfig.OemBuildParams.isRestricted: Boolean get() = AppComponent2.getInstance().appConfig.appMode.isRestricted
val AppConfig.OemBuildParams.onlineView: AppConfig.OnlineViewParams get() = onlineViewParams
val AppConfig.OemBuildParams.accountUrl: String get() = updateAccountUrl

val AppConfig.FeatureFlags.isSupportEnabled: Boolean get() = isShowCustomerSupport

val AppConfig.SdkModeOptions.isSignInAllowed: Boolean get() = allowAddAccount
val AppConfig.SdkModeOptions.isSettingsAllowed: Boolean get() = showSettingsButton

val ServiceTracker.readyServiceStream: Observable<Service> get() = serviceChanges
val ServiceTracker.logoutServiceStream: Observable<Service> get() = serviceRemovals
val ServiceTracker.userInfoStream: Observable<UserInfo> get() = userInfoChanges

val MenuIcon.resourceId: Int get() = icon
