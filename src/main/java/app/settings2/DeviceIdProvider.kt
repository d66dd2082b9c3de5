/*
 * Works out a lasting device identifier and the request metadata, all during construction. Init
 * reads resources and the package version, starts an asynchronous advertising-id lookup, settles
 * the affiliation (saved preference, else an APK scan of /system/app for an updated system app,
 * else the preloaded resource for a plain system app) and flags an app update by comparing version
 * codes. It then calls resolveDeviceId, which walks a chain of id sources and lets hashId derive
 * the prefixed and MD5 forms, then saveDeviceId, which stores the id with its algorithm number.
 * The deviceId setter keeps clientNumber in step.
 */
package app.settings2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.evsanor.lnc.android.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.service.MutableRef
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipFile

class DeviceIdProvider @SuppressLint("HardwareIds", "CheckResult") constructor(val context: Context) {
    companion object {
        /**
         * Filled in init with sdkVersion, OS release, manufacturer, model, package name and
         * versionName, in that order.
         */
        const val DEFAULT_USER_AGENT = "Kiosk/%s (Android %s; %s/%s) %s/%s"
        const val COMPANY_PREFIX = "android_"

        private const val PREF_DEVICE_ID = "DeviceId.Value"
        private const val PREF_DEVICE_ID_ALGO = "DeviceId.Algorithm"

        private const val PREF_UPDATE_FILE = "update_detection"
        private const val PREF_APP_VERSION = "last_known_app_build_version"

        /**
         * Prepended to prefixedId before MD5 hashing in hashId, so hashedId changes if either part
         * changes.
         */
        private const val SECRET_KEY = "YOUR_SECRET_SALT"
    }

    val osVersion = Build.VERSION.RELEASE
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val packageName = context.packageName
    @JvmField val serviceName = context.getString(R.string.service_name)
    val sdkVersion = "6.4"
    /** The device name sent with requests (pe.ClientInfo): the model as Build reports it. */
    @JvmField val deviceName: String = Build.MODEL
    @JvmField val platform = "Android"
    /** The id in its older, prefixed form ("android_" + deviceId), sent first when the configuration asks for the legacy id. */
    val legacyDeviceId: String? get() = if (this::prefixedId.isInitialized) prefixedId else null

    /**
     * Holds the stored device id, its algorithm number and savedAffiliation.
     */
    val preferences: SharedPreferences = context.getSharedPreferences(AppConfig.sharedName, Context.MODE_PRIVATE)

    /**
     * Null until the background lookup in init delivers a result on the main thread; it stays null
     * if that lookup fails.
     */
    var advertisingId: String? = null
    @SuppressLint("HardwareIds")
    val androidId: String?

    /** This device's client number (ClientNumber / <client-number> in requests): the numeric identity of its id, 0 without one. */
    @JvmField var clientNumber: Int = 0
    var deviceId: String? = null
        set(value) { field = value; clientNumber = value?.hashCode() ?: 0 }
    var hashedId: String? = null
    /**
     * Set only by hashId; read it through legacyDeviceId when hashId may not have run.
     */
    lateinit var prefixedId: String

    /**
     * Stays -1 when the package lookup fails, and that -1 is then what update detection stores and
     * compares.
     */
    var versionCode = -1L
    @JvmField var versionName: String? = null
    val userAgent: String
    val versionInfo: String

    val networkOperator: String

    /**
     * Which source produced deviceId: 0 none yet, 1 telephony device id, 3 ANDROID_ID, 4 Wi-Fi
     * MAC, 5 random UUID. It is loaded from preferences, so resolveDeviceId only tries sources
     * numbered above the stored one, except the UUID step, which also runs at 5.
     */
    var idAlgorithm: Int

    var affiliation: String
    val appendPackageToUserId: Boolean
    val includePackageInId: Boolean

    @JvmField var updateDetected: Boolean

    init {
        includePackageInId = context.resources.getBoolean(R.bool.device_id_includes_package)
        affiliation = context.resources.getString(R.string.affiliation_postloaded)
        appendPackageToUserId = context.getString(R.string.user_id_package_append).toBoolean()
        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // The lookup blocks, so it runs on the io scheduler; the BiConsumer sets advertisingId on
        // the main thread and receives a null value on error.
        Single.fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(context).id }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { uuid, _ ->
                    advertisingId = uuid
                }

        val info: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        // Without package info, versionName gets the fixed fallback and versionCode keeps -1.
        if (info != null) {
            versionName = info.versionName
            versionCode = info.versionCode.toLong()
        } else {
            versionName = "6.4"
        }

        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        networkOperator = manager.networkOperatorName
        // Wrapped in MutableRef so the same holder can be handed to ApkAffiliationFilter while
        // /system/app is listed.
        val savedAffiliation = MutableRef<String?>(preferences.getString("savedAffiliation", null))

        // The search runs only when nothing was saved; a found affiliation is saved below, so
        // later starts take the else branch.
        if (TextUtils.isEmpty(savedAffiliation.value)) {
            try {
                val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS)
                // An updated preinstalled app looks for its affiliation inside the APKs in
                // /system/app.
                if (info.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0) {
//looking for affiliation in the system applications
                    val systemAppFolder = File("/system/app")
                    val systemNamesList = systemAppFolder.list(ApkAffiliationFilter(savedAffiliation, context.packageManager, context))

                    // The APK scan is skipped when the ref already holds a value after listing.
                    if (TextUtils.isEmpty(savedAffiliation.value)) {
                        // Takes the first line of assets/affiliation_system.txt from the first APK
                        // that has it; an APK without the entry moves on to the next, while any
                        // exception ends the whole scan.
                        for (ze in systemNamesList) {
                            var zipfile: ZipFile? = null
                            var inputstream: InputStream? = null
                            var buffered: BufferedReader? = null
                            try {
                                val ze_file = File(systemAppFolder, ze).absolutePath
                                zipfile = ZipFile(ze_file)


                                val open = zipfile.getEntry("assets/affiliation_system.txt")
                                if (open != null) {
                                    inputstream = zipfile.getInputStream(open)
                                    buffered = BufferedReader(InputStreamReader(inputstream))
                                }

                                if (buffered != null) {
                                    savedAffiliation.value = buffered.readLine()
                                    break
                                }


                            } catch (e: Exception) {
                                e.printStackTrace()
                                break
                            } finally {
                                try {
                                    buffered?.close()
                                } catch (ignored: IOException) {
                                }
                                try {
                                    zipfile?.close()
                                } catch (ignored: IOException) {
                                }
                            }

                        }
                    }
                } else if (info.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                    // A plain system app takes the preloaded affiliation, which is not saved, so
                    // this branch repeats on each start.
                    affiliation = context.getString(R.string.affiliation_preloaded)
                }
                if (!TextUtils.isEmpty(savedAffiliation.value)) {
                    affiliation = savedAffiliation.value ?: ""
                    val save = preferences.edit()
                    save.putString("savedAffiliation", affiliation)
                    save.apply()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            affiliation = savedAffiliation.value ?: ""
        }

        idAlgorithm = preferences.getInt(PREF_DEVICE_ID_ALGO, 0)
        val lastKnowPref = context.getSharedPreferences(PREF_UPDATE_FILE, Context.MODE_PRIVATE)
        // With a stored code, any difference counts as an update, e.g. stored 41 and current 42
        // gives true. Without one, an already saved device id means the app ran before tracking
        // began, so that also counts; a fresh install gives false. The -10 default is never used
        // because contains is checked first.
        updateDetected = if (lastKnowPref.contains(PREF_APP_VERSION)) {
            lastKnowPref.getLong(PREF_APP_VERSION, -10) != versionCode
        } else
            preferences.getString(PREF_DEVICE_ID, null) != null

//следим за обнвлениями приложения
        lastKnowPref.edit().putLong(PREF_APP_VERSION, versionCode).apply()

        // Order matters: resolveDeviceId reads the idAlgorithm loaded above, and saveDeviceId then
        // persists the result, so a random UUID stays the same across restarts.
        resolveDeviceId()
        saveDeviceId()

        userAgent = String.format(DEFAULT_USER_AGENT, sdkVersion, Build.VERSION.RELEASE,
                manufacturer, model, packageName, versionName)

        // Example: versionName 2.1, versionCode 42, package p.q gives "2.1/42\np.q"; Locale.US
        // keeps the digits ASCII.
        versionInfo = String.format(Locale.US, "%s/%s\n%s", versionName, versionCode, packageName)
    }

    /**
     * Needs a non-null deviceId or the !! throws. The package suffix is added only if the id
     * doesn't already contain the package name, so an id reloaded from preferences isn't suffixed
     * twice; includePackageInId wins over appendPackageToUserId. Example: id abc, package p.q
     * gives abc_p.q, or abc.p.q with only the second flag.
     */
    fun hashId() {
        deviceId!!.let {
            if (!it.contains(packageName)) {
                deviceId = when {
                    includePackageInId ->
                        "${it}_$packageName"
                    appendPackageToUserId ->
                        "$it.$packageName"
                    else -> it
                }
            }
        }

        // Example: abc_p.q becomes android_abc_p.q.
        prefixedId = "$COMPANY_PREFIX$deviceId"

        try {
            val md5 = MessageDigest.getInstance("MD5")
            md5.update((SECRET_KEY + prefixedId).toByteArray())
            val hashedBytes = md5.digest()
            // Signum 1 keeps the number positive, and toString(16) drops leading zeros, so the
            // loop pads to 32 hex digits (16 bytes times two).
            val bigInt = BigInteger(1, hashedBytes)
            var hashText = bigInt.toString(16)
            while (hashText.length < hashedBytes.size * 2) {
                hashText = "0$hashText"
            }
            hashedId = hashText
        } catch (e: NoSuchAlgorithmException) {
            // On failure hashedId keeps its earlier value, null on the first call.
            Logger.error(DeviceIdProvider::class.java.name, "MD5 algorythm is not supported", e)
        }
    }

    fun deviceIdHash() = deviceId?.hashCode() ?: 0

    /** The client number (Java getter form). */
    fun getClientNumber(): Int = clientNumber

    /** "tablet" or "mobile", from the tablet check (the label AppConfig.buildClientInfo sends). */
    fun getDeviceType(): String = if (app.analytics.DimensionUtils.isTablet()) "tablet" else "mobile"

    /**
     * SHA-1 of the first signing certificate as lowercase hex; null when the list is empty or a
     * lookup throws one of the caught exceptions.
     */
    fun getSignatureHash(): String? {
        try {
            val info = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            info.signatures!!.let {
                if (it.isNotEmpty()) {
                    val signature = it[0]
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    val hexString = StringBuffer()
                    val hashedBytes = md.digest()
                    for (byte in hashedBytes) {
                        // Masking with 0xFF undoes sign extension: byte -1 gives ff, and byte 10
                        // gives a, padded to 0a below.
                        val hex = Integer.toHexString(0xFF and byte.toInt())
                        if (hex.length == 1)
                            hexString.append("0")
                        hexString.append(hex)
                    }
                    return hexString.toString()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    fun resolveDeviceId(): Int {
        deviceId = preferences.getString(PREF_DEVICE_ID, null)
        if (deviceId != null && isUsableId()) {
            hashId()
            return idAlgorithm
        }

//firstly try old id algo
        if (idAlgorithm < 1 && context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            // The telephony id is read only before Android M or with READ_PHONE_STATE granted; a
            // SecurityException falls through to ANDROID_ID with idAlgorithm unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    deviceId = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
                    idAlgorithm = 1
                    if (isUsableId()) {
                        hashId()
                        return idAlgorithm
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
        }

        if (idAlgorithm < 3) {
            deviceId = androidId
            idAlgorithm = 3
            if (isUsableId()) {
                hashId()
                return idAlgorithm
            }
        }

        // The Wi-Fi MAC is tried only below Android M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && idAlgorithm < 4) {
            var wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var info = wifiManager.connectionInfo
            deviceId = info.macAddress
            idAlgorithm = 4
            if (isUsableId()) {
                hashId()
                return idAlgorithm

            }
        }

        // Last resort: a random UUID string is never empty or unknown, so it is hashed without the
        // usability check.
        if (idAlgorithm <= 5) {
            deviceId = UUID.randomUUID().toString()
            idAlgorithm = 5
        }

        hashId()
        return idAlgorithm
    }

    /**
     * Zeros become spaces and the result is trimmed of whitespace and control characters, so an id
     * that is empty, all zeros, or unknown in any case is rejected; 000000 and Unknown fail, 0a0
     * passes.
     */
    fun isUsableId(): Boolean {
        deviceId?.let {
            val str = it.replace('0', ' ').trim { ch -> ch <= ' ' }
            return if (str.isEmpty() || "unknown".equals(str, true))
                false
            else true
        }
        return false
    }

    fun saveDeviceId() {
        // The edit block applies asynchronously by default; the id and its algorithm are written
        // together.
        preferences.edit {
            putString(PREF_DEVICE_ID, deviceId)
            putInt(PREF_DEVICE_ID_ALGO, idAlgorithm)
        }
    }

}
