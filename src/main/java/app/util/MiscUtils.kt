// Result.Failure and RunnableDisposable are not public in their libraries
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.util

import android.content.Context
import android.content.Intent
import com.twitter.sdk.android.core.models.Card as BindingEntry
import com.twitter.sdk.android.core.models.UserValue as SiteBinding
import crypto.Rc4Cipher
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.RunnableDisposable
import io.reactivex.internal.functions.Functions
import java.io.BufferedReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections
import java.util.Locale
import java.util.zip.ZipFile
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
// imported explicitly so that class literals below use the standard library property
import kotlin.jvm.java
import kotlin.reflect.KClass
import java.lang.Double as JavaDouble
import java.lang.Boolean as JavaBoolean
import java.lang.Character as JavaCharacter
import java.lang.Integer as JavaInteger
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Byte as JavaByte
import java.lang.Short as JavaShort
import java.lang.Void as JavaVoid

// Sets the elements from [fromIndex] until [toIndex] to null
internal fun <E> Array<E?>.resetRange(fromIndex: Int, toIndex: Int) {
    // The range is half-open; it does nothing when fromIndex is not less than toIndex, and an
    // index outside the array throws from resetAt.
    for (i in fromIndex until toIndex) resetAt(i)
}

/**
 * Resets array element at specified [index] to null.
 */
internal fun <E> Array<E?>.resetAt(index: Int) {
    // The cast to Array<Any?> lets null be stored whatever E is.
    @Suppress("UNCHECKED_CAST")
    (this as Array<Any?>)[index] = null
}

/**
 * Returns true only when the card name is player or vine and its site binding has an idStr that
 * parses to the fixed id below.
 */
fun isPlayerOrVine(binding: BindingEntry): Boolean {
    if ("player" == binding.name || "vine" == binding.name) {
        val site = binding.bindingValues["site"] as SiteBinding?
        val isVine = if (site != null) {
            try {
                // A non-numeric idStr makes parseLong throw, which is treated as no match, and a
                // missing site binding is also no match.
                java.lang.Long.parseLong(site.idStr) == 586671909L
            } catch (e: NumberFormatException) {
                false
            }
        } else false
        if (isVine) {
            return true
        }
    }
    return false
}

/**
 * A null list becomes the shared empty list; otherwise the result is a read-only view, so later
 * changes to the source list still show through it.
 */
fun <T> List<T>?.toUnmodifiableList(): List<T> =
    if (this == null) Collections.emptyList() else Collections.unmodifiableList(this)

/**
 * videoLength is in milliseconds; for example, 3,725,000 gives 3725 seconds, which formats as
 * "1:02:05", and 65,000 gives "1:05".
 */
fun formatDuration(videoLength: Long): String {
    val totalSec = (videoLength / 1000).toInt();
    val seconds = totalSec % 60
    val minutes = totalSec / 60 % 60
    val hours = totalSec / 3600
    return if (hours > 0) {
        String.format(Locale.getDefault(), "%1\$d:%2\$02d:%3\$02d", hours, minutes, seconds)
    } else String.format(Locale.getDefault(), "%1\$d:%2\$02d", minutes, seconds)
}

fun <E> newArray(size: Int): Array<E> {
    // A negative size throws IllegalArgumentException; otherwise every element is null until it is
    // set.
    require(size >= 0) { "capacity must be non-negative." }
    return arrayOfNulls<Any?>(size) as Array<E>
}

/**
 * A null receiver does nothing; with no cause, exceptions from close propagate; with a cause, a
 * close exception is added to the cause as suppressed instead of being thrown.
 */
fun <T : Closeable?> T.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}

/**
 * Gets the Java annotation type and converts it with the kotlin extension defined below.
 */
val <T : Annotation> T.annotationClass: KClass<out T>
    get() = (this as java.lang.annotation.Annotation).annotationType().kotlin as KClass<out T>

val <T : Any> KClass<T>.java: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

val <T : Any> Class<T>.kotlin: KClass<T>
    get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>

/**
 * Returns null when the file is null or has no manifest entry; otherwise it decrypts the second
 * line with RC4.
 */
internal fun readManifest(file: ZipFile?): ByteArray? {
    if (file == null)
        return null
    val ze = file.getEntry("manifest")
    if (ze == null) {
        return null
    }
    var ret: ByteArray? = null
    var sread: BufferedReader? = null
    try {
        sread = BufferedReader(
            InputStreamReader(
                file.getInputStream(ze)
            )
        )
        // the first line is skipped
        sread.readLine()
        val sline2 = sread.readLine()
        // the key is taken from two slices of the second line
        val key = sline2.substring(3, 5) + sline2.substring(12, 18)
        val x = Rc4Cipher(key.toByteArray())
        // The output buffer is sized from the line's char count.
        ret = ByteArray(sline2.length)
        x.processBytes(sline2.toByteArray(), 0, ret, 0, sline2.length)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        if (sread != null) try {
            // Failures while closing the reader are ignored, so they never replace the result.
            sread.close()
        } catch (e: IOException) {
        }
    }
    return ret
}

/**
 * Replacements run in the map's iteration order, and each one sees the result of the previous
 * ones; for example, {"a" to "b", "b" to "c"} turns "a" into "c".
 */
fun String.replaceAll(replacements: Map<String, String>): String {
    var result = this
    replacements.forEach {
        result = result.replace(it.key, it.value)
    }
    return result
}

val <T : Any> KClass<T>.javaPrimitiveType: Class<T>?
    get() {
        val thisJClass = (this as ClassBasedDeclarationContainer).jClass as Class<T>
        // Primitive classes are returned as is; wrapper classes map to their primitive TYPE, such
        // as Integer to int, and any other class gives null.
        if (thisJClass.isPrimitive)
            return thisJClass

        return when (thisJClass.name) {
            "java.lang.Double" -> JavaDouble.TYPE as Class<T>
            "java.lang.Boolean" -> JavaBoolean.TYPE as Class<T>
            "java.lang.Character" -> JavaCharacter.TYPE as Class<T>
            "java.lang.Integer" -> JavaInteger.TYPE as Class<T>
            "java.lang.Float" -> JavaFloat.TYPE as Class<T>
            "java.lang.Long" -> JavaLong.TYPE as Class<T>
            "java.lang.Byte" -> JavaByte.TYPE as Class<T>
            "java.lang.Short" -> JavaShort.TYPE as Class<T>
            "java.lang.Void" -> JavaVoid.TYPE as Class<T>
            else -> null
        }
    }

val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val thisJClass = (this as ClassBasedDeclarationContainer).jClass as Class<T>
        // This reverses javaPrimitiveType: non-primitive classes pass through unchanged and
        // primitives map to their wrapper classes.
        if (!thisJClass.isPrimitive)
            return thisJClass

        return when (thisJClass.name) {
            "int" -> JavaInteger::class.java
            "double" -> JavaDouble::class.java
            "short" -> JavaShort::class.java
            "char" -> JavaCharacter::class.java
            "float" -> JavaFloat::class.java
            "long" -> JavaLong::class.java
            "byte" -> JavaByte::class.java
            "boolean" -> JavaBoolean::class.java
            "void" -> JavaVoid::class.java
            else -> thisJClass
        } as Class<T>
    }

fun Any?.throwOnFailure() {
    // Only a Result.Failure rethrows its stored exception; any other value, including null,
    // returns normally.
    if (this is Result.Failure) throw exception
}

fun createFailure(exception: Throwable): Any {
    // The value is boxed as Any so that throwOnFailure can later detect it.
    return Result.Failure(exception)
}

fun createRunnableDisposable(): Disposable {
    // Disposing it runs an empty runnable, so its only effect is that it then reports itself as
    // disposed.
    return io.reactivex.disposables.Disposables.fromRunnable(Functions.EMPTY_RUNNABLE)
}

fun Context.startActivityIfResolvable(intent: Intent): Boolean {
    // The activity is started only when at least one activity resolves the intent, and the return
    // value tells whether it was started.
    if (packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
        startActivity(intent)
        return true
    }
    return false
}
