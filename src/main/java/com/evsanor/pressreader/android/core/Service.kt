/*
 * Holds one account service (its ids, names, credentials, URLs and profile) and carries it between
 * Android components as a Parcelable. Setters of url, optedOut and offline also store the value in
 * the private "services" SharedPreferences under the service name plus a suffix. internalRefNumber
 * is read back from there, with the field as fallback, so name must be set before any of these are
 * used. writeToParcel and CREATOR write and read the same fields in the same order, and the
 * preference side effects also run when a parcel is restored.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.di.AppComponent2
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.view.model.UserInfo
import app.service.SubscriptionState
import app.response.DqActivation

class Service : Parcelable {

    enum class AccountType {
        RegisteredUser,
        DeviceAccount
    }

    @JvmField var serviceId: Long = 0

    lateinit var name: String

    /**
     * Falls back to name when unset, so reading it before name is set throws.
     */
    var displayName: String? = null
        get() {
            return field ?: name
        }

    @JvmField var alias: String? = null

    @JvmField var imageUrl: String? = null

    @JvmField var iconUrl: String? = null

    @JvmField var type: AccountType? = null

    @JvmField var username: String? = null

    @JvmField var password: String? = null

    lateinit var activationId: String

    @JvmField var region: String? = null

    /**
     * Any failure, including a name not yet set, is caught and the preference write is skipped,
     * while the field still keeps the new value.
     */
    var url: String? = null
        set(value) {
            field = value
            try {
                val provider = AppComponent2.getInstance().userSettings
                provider.context.getSharedPreferences("services", Context.MODE_PRIVATE)
                        .edit()
                        .putString(name + "_url", value)
                        .apply()
            } catch (ex: Exception) {
            }
        }

    @JvmField var lastSync: Long = 0

    @JvmField var fallbackName: String? = null

    @JvmField var displayTitle: String? = null

    @JvmField var nickname: String? = null

    @JvmField var updatedAt: Long = 0

    @JvmField var userInfo: UserInfo? = null

    /**
     * The stored preference wins over the field; the field is returned only when no preference
     * exists or the lookup throws.
     */
    var internalRefNumber: String? = null
        get() {
            return try {
                val provider = AppComponent2.getInstance().appContext
                return provider.getSharedPreferences("services", Context.MODE_PRIVATE)
                        .getString(name + "_internalRefNumber", field)
            } catch (throwable: Throwable) {
                field
            }
        }

    @JvmField var enabled: Boolean = false

    @JvmField var status: SubscriptionState? = null

    @JvmField var trialEligibility: TrialEligibilityResponse? = null

    /**
     * Picks displayTitle, then username, then fallbackName, skipping null or empty strings; when
     * the first two are both empty or null, fallbackName is returned as it is.
     */
    val bestTitle: String?
        get() {
            if (!TextUtils.isEmpty(displayTitle)) {
                return displayTitle
            }
            if (!TextUtils.isEmpty(username)) {
                return username
            }
            return fallbackName
        }

    val userName: String?
        get() {
            return userInfo?.userName
        }

    /**
     * The numeric profile id of the signed-in user (userInfo's profileId); 0 while the account's
     * profile has not been read or its id is not a number.
     */
    val userId: Long
        get() = userInfo?.userId?.toLongOrNull() ?: 0L


    val isDeviceAccount: Boolean
        get() {
            return type == AccountType.DeviceAccount
        }

    val isRegisteredUser: Boolean
        get() {
            return type == AccountType.RegisteredUser
        }

    /**
     * Signed in: the account is a registered user, not an anonymous device account.
     */
    fun isAuthorized(): Boolean = isRegisteredUser

    val isPressDisplayService: Boolean
        get() {
            return name == "PressDisplay.com"
        }

    /**
     * Persisted under name + "_optout"; failures are swallowed as for url.
     */
    var optedOut: Boolean = false
        set(value) {
            field = value
            try {
                val provider = AppComponent2.getInstance().userSettings
                provider.context.getSharedPreferences("services", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(name + "_optout", value)
                        .apply()
            } catch (throwable: Throwable) {
            }
        }

    /**
     * Same as optedOut but under name + "_offline"; this flag is not written to the parcel.
     */
    var offline: Boolean = false
        set(value) {
            field = value
            try {
                val provider = AppComponent2.getInstance().userSettings
                provider.context.getSharedPreferences("services", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(name + "_offline", value)
                        .apply()
            } catch (throwable: Throwable) {
            }
        }

    @JvmField var active: Boolean = true


    constructor()

    fun toSubscriptionInfo(): DqActivation {
        return DqActivation(name, username, password, url, active)
    }

    /**
     * Two services are equal when their serviceId matches, whatever their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != Service::class.java) return false
        val service = other as Service
        return serviceId == service.serviceId
    }

    /**
     * Takes the low 32 bits of serviceId, e.g. 4294967297 gives 1; equal ids always give equal
     * hashes, as equals requires.
     */
    override fun hashCode(): Int {
        return serviceId.toInt()
    }

    override fun toString(): String {
        return displayName ?: super.toString()
    }

    /**
     * Fields not written here (offline, enabled, active, status, trialEligibility, hotSpot,
     * accountInfo) come back with their defaults after a round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(serviceId)
        dest.writeString(name)
        // Written through the getter, so an unset displayName travels as name and is restored as a
        // set value.
        dest.writeString(displayName)
        dest.writeString(alias)
        dest.writeString(imageUrl)
        dest.writeString(iconUrl)
        // type must be set, since its ordinal is written and a null throws.
        dest.writeInt(type!!.ordinal)
        dest.writeString(username)
        dest.writeString(password)
        dest.writeString(activationId)
        dest.writeString(region)
        dest.writeString(url)
        dest.writeInt(if (optedOut) 1 else 0)
        dest.writeLong(lastSync)
        dest.writeString(fallbackName)
        dest.writeString(displayTitle)
        dest.writeString(nickname)
        dest.writeLong(updatedAt)
        // A missing userInfo travels as an empty string.
        dest.writeString(userInfo?.toJson()?.toString() ?: "")
        // Sends the getter's value, so the preference copy is used when one exists.
        dest.writeString(internalRefNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Service> = object : Parcelable.Creator<Service> {
            override fun createFromParcel(`in`: Parcel): Service {
                val service = Service()
                service.serviceId = `in`.readLong()
                // name is restored before url and optedOut, whose setters need it to build their
                // preference keys.
                service.name = `in`.readString()!!
                service.displayName = `in`.readString()
                service.alias = `in`.readString()
                service.imageUrl = `in`.readString()
                service.iconUrl = `in`.readString()
                // Reads the ordinal written by writeToParcel; an index outside the enum throws.
                service.type = AccountType.values()[`in`.readInt()]
                service.username = `in`.readString()
                service.password = `in`.readString()
                service.activationId = `in`.readString()!!
                service.region = `in`.readString()
                service.url = `in`.readString()
                service.optedOut = `in`.readInt() == 1
                service.lastSync = `in`.readLong()
                service.fallbackName = `in`.readString()
                service.displayTitle = `in`.readString()
                service.nickname = `in`.readString()
                service.updatedAt = `in`.readLong()
                // A UserInfo is always built here, even from the empty string written for a
                // missing one.
                service.userInfo = UserInfo(`in`.readString())
                saveInternalRefNumber(service, `in`.readString())
                return service
            }

            override fun newArray(size: Int): Array<Service?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun saveInternalRefNumber(service: Service, internalRefNumber: String?) {
            service.internalRefNumber = internalRefNumber
            try {
                val provider = AppComponent2.getInstance().appContext
                provider.getSharedPreferences("services", Context.MODE_PRIVATE)
                        .edit()
                        .putString(service.name + "_internalRefNumber", internalRefNumber)
                        .apply()
            } catch (ex: Exception) {
            }

        }
    }

    /**
     * An anonymous device account has no account profile or notification settings of its own, so
     * only its social profile is read for it (AccountApi.getProfile); a registered user's profile
     * combines all three.
     */
    fun usesSocialProfile(): Boolean = isDeviceAccount

    /** A hot spot's guest account (made for a device inside a sponsored hot spot), not a user's own. */
    @JvmField var hotSpot: Boolean = false

    /** The hub's account info, once read (SubscriptionRepository.getAccountInfo). */
    @JvmField var accountInfo: app.model.AccountInfo? = null
}
