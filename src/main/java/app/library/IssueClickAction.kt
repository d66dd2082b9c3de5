/*
 * Decides what happens when a catalog issue cell is tapped: it opens downloaded or online issues,
 * may first ask whether to auto-download the title, and shows an offline notice when there is no
 * network. openIssue runs the checks, and every path that goes on to open the issue ends in
 * openIssue2. openIssue2 picks one of three targets: the reader, a document viewer, or an order
 * screen on the cell's router. The auto-download prompt keeps its count, last-shown date and
 * opt-out flag in the user settings' state preferences. That keeps it to a limited number of
 * appearances per period of days.
 */
package app.library

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.di.AppComponent2
import app.download.DownloadUtils
import issue.open.IssueOpener
import issue.open.NewspaperLauncher
import app.nav.ViewNavigator
import app.prefs.PreferenceUtils as PrefsHelper
import app.newspaper.ReaderActivity
import app.prefs.PreferenceUtils as PrefsWriter
import app.service.NetworkUtils
import app.service.ServiceDetails
import app.service.SettingsLookup
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.Document

open class IssueClickAction(
        details: ServiceDetails,
        subscription: io.reactivex.disposables.CompositeDisposable,
        baseUrl: String,
        width: Int,
        height: Int,
        val openInReader: Boolean,
        val autoDownloadAllowed: Boolean,
        val showServiceName: Boolean,
        filterMode: NewspaperFilter.FilterMode
) : IssueItem(details, subscription, baseUrl, width, height, filterMode) {

    /** The router of the screen showing the cell, which its order screen opens on; null: the host's main router. */
    @JvmField var router: com.bluelinelabs.conductor.Router? = null

    /**
     * Any issue already in the local library and fully downloaded opens at once, so no network is
     * needed. Otherwise the network is required, and the auto-download question may come before
     * opening.
     */
    override fun openIssue(context: Context, canLaunchLiteReader: Boolean) {
        // The same themed context styles every dialog here and is handed to startDownload as its
        // context.
        val theme = ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)

        val libraryItem = AppComponent2.getInstance()
                .getLibraryProvider().getItem(newspaper.cid, newspaper.issueDate)

        if (libraryItem != null && libraryItem.isDownloaded()) {
            openIssue2(context, canLaunchLiteReader)
            return
        }

        if (NetworkUtils.isNetworkConnected()) {
            val serviceLocator = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()")
            if (autoDownloadAllowed && serviceLocator != null) {

                var shouldAskAboutAutoDownload = false
                // The prompt is only considered when no auto-download is found for this title.
                val downloadedInfo = DownloadUtils.findAutoDownload(newspaper.cid, serviceLocator)
                if (downloadedInfo == null) {
                    // the prompt is shown a limited number of times within each period of days
                    val serviceLocator = AppComponent2.getInstance().userSettings
                    if (!serviceLocator.statePrefs.getBoolean("autodownload_prompt_dont_show", false)) {
                        val maxCount: Int = serviceLocator.config.oemBuildParams.autodownloadPromptCount
                        val days: Int = serviceLocator.config.oemBuildParams.autodownloadPromptDaysDelay
                        val now = System.currentTimeMillis()

                        // Once the configured number of days has passed since the prompt was last
                        // shown, the counter starts from zero again. With days = 7 and a
                        // last-shown time T, a tap at T + 7 days resets it. The shown date is
                        // rewritten on each display, so the window counts from the latest prompt.
                        if (now >= serviceLocator.statePrefs.getLong("autodownload_prompt_shown_date", 0) + days * 86400000L) {
                            PrefsHelper.putInt(serviceLocator.statePrefs, "autodownload_prompt_shown_times", 0)
                        }
                        val shownTimes = serviceLocator.statePrefs.getInt("autodownload_prompt_shown_times", 0)
                        // With maxCount = 2, the first two taps in a window show the prompt and
                        // raise the count to 1 and then 2. Further taps skip it until the window
                        // lapses.
                        if (shownTimes < maxCount) {
                            PrefsHelper.putInt(serviceLocator.statePrefs, "autodownload_prompt_shown_times", shownTimes + 1)
                            serviceLocator.statePrefs.edit().putLong("autodownload_prompt_shown_date", now).apply()
                            shouldAskAboutAutoDownload = true
                        }
                    }
                }

                if (shouldAskAboutAutoDownload) {
                    val hasSupplements = this.newspaper.hasSupplements()
                    val userSettings = SettingsLookup.getUserSettings("ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings")
                    val maxCount: Int = userSettings.config.oemBuildParams.autodownloadPromptCount
                    val shownTimes = userSettings.statePrefs.getInt("autodownload_prompt_shown_times", 0)
                    // This is read after the increment above. With maxCount = 3, the third showing
                    // has shownTimes = 3, so only the last prompt of a window offers "don't show
                    // this again" instead of "maybe later".
                    val dontShowThisAgain = shownTimes >= maxCount
                    val builder = AlertDialog.Builder(theme)
                    builder.setTitle(R.string.auto_download_new_issues_question)
                    builder.setMessage(R.string.new_issues_will_be_automatically_downloaded)
                    // Titles with supplements get two download choices, with or without
                    // supplements. Other titles get a single auto-download button that leaves
                    // supplements off.
                    if (hasSupplements) {
                        builder.setPositiveButton(R.string.main_title_and_supplements,
                            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                                dialog!!.dismiss()
                                startDownload(this, theme, serviceLocator, true) {
                                    openIssue2(context, canLaunchLiteReader)
                                }
                            })

                        builder.setNegativeButton(R.string.main_title_only,
                            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                                dialog!!.dismiss()
                                startDownload(this, theme, serviceLocator, false) {
                                    openIssue2(context, canLaunchLiteReader)
                                }
                            })
                    } else {
                        builder.setNegativeButton(R.string.auto_download,
                            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                                dialog!!.dismiss()
                                startDownload(this, theme, serviceLocator, false) {
                                    openIssue2(context, canLaunchLiteReader)
                                }
                            })
                    }

                    // Both neutral buttons still open the issue. The opt-out one also sets the
                    // flag that stops the prompt from being considered on later taps.
                    if (dontShowThisAgain) {
                        builder.setNeutralButton(R.string.dont_show_this_again) { dialogInterface: DialogInterface?, i: Int ->
                            dialogInterface!!.dismiss()
                            PrefsWriter.putBoolean(AppComponent2.getInstance().userSettings.statePrefs, "autodownload_prompt_dont_show", true)
                            openIssue2(context, canLaunchLiteReader)
                        }
                    } else {
                        builder.setNeutralButton(R.string.maybe_later) { dialogInterface: DialogInterface?, i: Int ->
                            dialogInterface!!.dismiss()
                            openIssue2(context, canLaunchLiteReader)
                        }
                    }
                    builder.show()
                    // Returning here leaves the opening to the dialog buttons, so the issue is not
                    // opened twice.
                    return
                }
            }

            // This is reached when auto-download is not allowed, the service is missing, or the
            // prompt is not due.
            openIssue2(context, canLaunchLiteReader)
        } else {
            val builder = AlertDialog.Builder(theme)
            builder.setTitle(R.string.error_no_internet_connection)
            builder.setMessage(R.string.offline_item_click_promt)
            builder.setNegativeButton(R.string.btn_ok, DismissListener)
            builder.show()
        }
    }

    /**
     * Opens the issue without further checks and is the shared end point of every path in
     * openIssue. When the host activity, router or document cannot be resolved, it does nothing or
     * throws; it never falls back to another target.
     */
    fun openIssue2(context: Context, canLaunchLiteReader: Boolean) {
        // The reader route needs both the cell's flag and the caller's permission. If the host is
        // not a ReaderActivity, the tap is ignored.
        if (openInReader && canLaunchLiteReader) {
            val activity = ViewNavigator.findHostIn(context) as? ReaderActivity
            if (activity != null) {
                val issueInfo = NewspaperInfo()
                issueInfo.cid = newspaper.cid
                issueInfo.issueDate = newspaper.issueDate
                val openOptions = IssueOpener.OpenOptions(issueInfo)
                openOptions.showText = true
                openOptions.hideAds = true
                NewspaperLauncher.open(activity, openOptions, null)
            }
        } else {
            // The cast requires the cell's newspaper to be a CatalogItem, otherwise a
            // ClassCastException is thrown.
            val issue = newspaper as CatalogItem
            if (issue.publicationType == CatalogItem.PublicationType.Document) {
                var document = issue.document
                // A document issue without its own Document gets a minimal one built from cid,
                // title and reading direction. A null title throws here.
                if (document == null) {
                    val rtlString = if (issue.rightToLeft) "RTL" else "LTR"
                    document = Document(issue.cid, issue.title!!, null, rtlString, null, null, null)
                }
                val activity = context as ReaderActivity
                NewspaperLauncher.openDocument(activity, document)
            } else {
                // The router set on the cell wins. If neither it nor a host router exists, nothing
                // opens.
                val router = this.router ?: ViewNavigator.findHostRouter(context)
                if (router != null) {
                    // The service name is passed only when the cell is configured to show it.
                    val serviceName = if (this.showServiceName) newspaper.serviceName else null
                    AppComponent2.getInstance().navigationController.openOrderOnDate(router, newspaper.cid, serviceName, newspaper.issueDate)
                }
            }
        }
    }

    /**
     * Stateless, so one shared instance can serve every dialog that only needs closing.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun startDownload(
                issueClickAction: IssueClickAction,
                context: Context?,
                serviceLocator: Service?,
                downloadSupplements: Boolean,
                callback: () -> Unit
        ) {
            // Turns on auto-download for this title's cid through the given service.
            // StartDownloadCallback receives the callback, which callers use to open the issue
            // once the download request is handled.
            DownloadUtils.setAutoDownload(issueClickAction.newspaper.cid, false, true, downloadSupplements, serviceLocator, StartDownloadCallback(
                    issueClickAction, callback, context, serviceLocator, downloadSupplements
            ))
        }
    }
}
