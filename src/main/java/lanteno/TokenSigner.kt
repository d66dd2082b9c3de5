/*
 * Builds a signed token for a BUY or WEBVIEW operation. It joins the operation, two fields of the
 * default service and the current UTC time, encrypts the text with AES in CBC mode using the key
 * and IV held in the companion object, and returns URL-safe Base64.
 */
package lanteno

import android.util.Base64
import app.settings2.DeviceIdProvider
import app.service.ServiceRepository
import app.interests.ServiceSubscriptionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class TokenSigner(private val serviceManager: ServiceRepository, ge: DeviceIdProvider, subscriptionRepository: ServiceSubscriptionManager) {

    fun signOperation(operation: OperationType): String {
        // AES-encrypts "operation,serviceId,password,timestamp" and returns it as URL-safe Base64
        val service = serviceManager.defaultService
        // The value named serviceId is read from updatedAt; with no default service, both it and
        // password are null and render as "null" in rawText.
        val serviceId: Long? = service?.updatedAt
        val password: String? = service?.password

        // A new formatter is made on each call, and it is forced to UTC so the literal 'Z' suffix
        // matches the time it prints, with milliseconds.
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        date.timeZone = TimeZone.getTimeZone("UTC")
        val dateStr = date.format(Date())

        val rawText = "${operation.value},${serviceId},$password,$dateStr"

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        // The URL_SAFE, NO_WRAP and NO_PADDING flags give a single line with no '+', '/' or
        // trailing '=', so the token can go in a URL unescaped.
        return String(Base64.encode(cipher.doFinal(rawText.toByteArray()), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))
    }

    /**
     * Each value string equals the constant's name and is the first field of the signed text.
     */
    enum class OperationType(val value: String) {
        BUY("BUY"),
        WEBVIEW("WEBVIEW")
    }

    companion object {
        private val key = "PLACEHOLDER_AES_KEY_32_BYTES_000".toByteArray()
        private val iv = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    }

}
