/*
 * Decides whether a library item may be opened and, when its download license needs renewal,
 * renews it before running the caller's callback. checkAccess asks needsRenewal, which combines
 * the item's expiration date with a clock-rollback check built on a timestamp that saveLastTime
 * keeps in shared preferences. When renewal is needed and the network is up, a request runs on an
 * IO thread and copies the returned expiration, screenshot and text-to-speech settings onto the
 * item. The main-thread subscriber then either runs the callback or, if the item still needs
 * renewal, opens a presenter component. Offline, only a dialog is shown and the callback is not
 * run.
 */
package app.service

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import accounts.AccountServices
import androidx.appcompat.app.AlertDialog
import app.di.AppComponent2
import app.errors.ActivityErrorTransformer
import logging.Logger
import records.ItemStatusUpdater
import com.evsanor.lnc.android.R
import app.newspaper.ReaderActivity as BaseActivity
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.evsanor.pressreader.android.core.net.DeviceListResponse
import com.evsanor.pressreader.android.core.net.NetDateFormats
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable

object LicenseChecker {
    /** The renewal result consumer of checkAccess; RefreshListener runs its callback once access was granted again. */
    abstract class Listener(@JvmField val callback: () -> Unit) : BiConsumer<LibraryItem, Throwable>

    @JvmStatic
    fun checkAccess(
        activity: Activity,
        subscription: CompositeDisposable?,
        newspaper: ServiceDetails,
        callback: () -> Unit
    ) {
        /**
         * Anything that is not a LibraryItem returns here with no callback and no dialog.
         */
        val item = newspaper as? LibraryItem ?: return

        /**
         * With the build flag off, needsRenewal is not evaluated and the callback runs at once.
         */
        if (AppComponent2.getInstance().config.oemBuildParams.checkDownloadLicense && LicenseChecker.needsRenewal(item, activity)) {
            if (NetworkUtils.isNetworkConnected()) {
                val observable = Single.fromCallable(
                    Callable {
                        val myLibraryItem = item
                        // Reads the expiration-date reply as a UTC timestamp with milliseconds and
                        // a literal Z.
                        val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                        utcFormat.timeZone = TimeZone.getTimeZone("UTC")

                        val request = DeviceListResponse("renew-download-license", false, true)
                        val format = NetDateFormats.createFormat()
                        val issueDate = format.format(myLibraryItem.issueDate ?: "")
                        // The request body carries only the item's CID and its issue date as
                        // formatted by NetDateFormats.
                        val body = "<CID>" + myLibraryItem.cid + "</CID>" +
                                "<issueDate>" + issueDate + "</issueDate>"
                        request.body = body

                        request.account =
                            AccountServices.getAccountManager("ServiceLocator.getInstance()")
                                .findServiceByKey(myLibraryItem.serviceName)

                        val responseNode = request.responseNode
                        var child = responseNode.getChild("expiration-date")
                        // If the expiration-date value does not match utcFormat, parse throws, so
                        // the Single fails and the subscriber receives an error instead of a
                        // result.
                        myLibraryItem.expirationDate = utcFormat.parse(child.value)

                        child = responseNode.getChild("max-screenshot")
                        val maxScreenshot = child.value.toIntOrNull()
                        if (maxScreenshot != null) {
                            // The mapping is inverted: a positive max-screenshot gives
                            // screenshotLimit 0, and zero or a negative value gives 1. A
                            // non-numeric value leaves the field as it was.
                            myLibraryItem.screenshotLimit = if (maxScreenshot > 0) 0 else 1
                        }

                        child = responseNode.getChild("TTS-enable")
                        val tts = child.value.toIntOrNull()
                        if (tts != null) {
                            // Likewise, TTS-enable 1 gives ttsDisabled 0, while 0 or -1 gives 1.
                            myLibraryItem.ttsDisabled = if (tts <= 0) 1 else 0
                        }

                        // Status is stored before the item is handed back to the main thread.
                        ItemStatusUpdater.updateStatus(myLibraryItem)
                        myLibraryItem
                    }
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ActivityErrorTransformer(activity))

                // Errors are logged here and again in the subscriber, so each failure is logged
                // twice.
                val disposable = observable.doOnError(ErrorLogger)
                    .subscribe(object : Listener(callback) {
                        override fun accept(result: LibraryItem?, error: Throwable?) {
                            if (result != null) {
                                // Re-checks against the renewed dates. An expiration still in the
                                // past, or a rolled-back clock, sends the user to the presenter
                                // instead of opening the item.
                                if (LicenseChecker.needsRenewal(result, activity)) {
                                    // The cast requires the activity to be a BaseActivity. The
                                    // presenter gets this issue's code, date and service, and
                                    // RefreshListener gets this listener so the flow can continue
                                    // after the presenter finishes.
                                    val callback = AppComponent2.getInstance()
                                        .createPresenterComponent(activity as BaseActivity)
                                    callback.issueCode = newspaper.cid
                                    callback.issueDate = newspaper.issueDate
                                    callback.service = AccountServices.getAccountManager(
                                        "ServiceLocator.getInstance()"
                                    ).findServiceByKey(result.serviceName)
                                    callback.finishCallback = RefreshListener(LicenseChecker, this, result, error)
                                    callback.open()
                                } else {
                                    callback()
                                }
                            }
                            // Only a ResponseException with a non-empty message shows a dialog.
                            // Other errors are only logged, and the callback is not run.
                            if (error != null) {
                                Logger.error("checkAccessPermission", error)
                                if (error is ResponseException) {
                                    val msg = error.message
                                    if (!msg.isNullOrEmpty()) {
                                        AlertDialog.Builder(
                                            activity,
                                            R.style.Theme_Pressreader_Info_Dialog_Alert
                                        )
                                            .setMessage(error.message)
                                            .setPositiveButton(R.string.btn_ok, DismissClickListener.INSTANCE)
                                            .show()
                                    }
                                }
                            }
                        }
                    })
                // Without a CompositeDisposable the subscription is not tracked by the caller.
                if (subscription != null) {
                    subscription.add(disposable)
                }
            } else {
                // When offline with renewal due, the user only sees a message and the callback
                // stays uncalled.
                AlertDialog.Builder(
                    activity,
                    R.style.Theme_Pressreader_Info_Dialog_Alert
                )
                    .setMessage(R.string.read_expired_offline)
                    .setPositiveButton(R.string.btn_ok, DismissListener)
                    .show()
            }
        } else {
            callback()
        }
    }

    /**
     * Logs every error that reaches the Single, before the subscriber sees it.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            Logger.error("checkAccessPermission", throwable)
        }
    }

    /**
     * Closes the dialog from the OK button and does nothing else.
     */
    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Stores the later of the saved time and now, so the saved time only moves forward. For
     * example, saved 5000 and now 4000 keeps 5000.
     */
    @JvmStatic
    fun saveLastTime(context: Context) {
        val prefs = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        val value = maxOf(getLastTime(context), System.currentTimeMillis())
        editor.putLong("_", value)
        editor.apply()
    }

    /**
     * Returns true when the expiration date has passed. Otherwise, including when the date is
     * null, the result comes from the clock check in isExpired.
     */
    fun needsRenewal(item: LibraryItem, context: Context): Boolean {
        val expirationDate = item.expirationDate
        if (expirationDate != null) {
            val calendar = Calendar.getInstance()
            if (expirationDate.before(calendar.time)) {
                return true
            }
        }
        return isExpired(context)
    }

    @JvmStatic
    fun isExpired(context: Context): Boolean {
        // True when the saved time lies ahead of the clock, meaning the clock was set back after
        // saveLastTime ran. For example, saved 5000 and now 4000 gives true. With nothing saved,
        // the default is the time read just before, so the result is false.
        return getLastTime(context) > System.currentTimeMillis()
    }

    fun getLastTime(context: Context): Long {
        // Reads the key "_". An unset value returns the current time.
        return context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
            .getLong("_", System.currentTimeMillis())
    }
}
