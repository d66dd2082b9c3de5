/*
 * Models one issue cell in a library or catalog list. createAction returns an ItemAction whose
 * callback either stops or starts a download, depending on the download state, or else opens a
 * document or newspaper issue. pageUrl picks the thumbnail source in order: the preview URL, then
 * a document thumbnail, then a query built from the issue or its night edition. accessStatus
 * combines build config, hotzone status and a looked-up service's auto-renew state. Subclasses
 * supply openIssue and may override transformThumbnail.
 */
package app.library

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.text.format.DateFormat
import app.di.AppComponent2
import app.catalog5.ServiceProvider
import com.bumptech.glide.load.model.GlideUrl
import app.newspaper.ReaderActivity
import app.service.ServiceDetails
import smartflow.SmartFlowConfig
import io.reactivex.disposables.CompositeDisposable
import app.image.ThumbnailItem as ThumbnailUrls
import app.analytics.DimensionUtils
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.Document
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import issue.open.IssueOpener
import issue.open.NewspaperLauncher
import java.text.SimpleDateFormat
import java.util.Locale

abstract class IssueItem(
    var newspaper: ServiceDetails,
    protected val subscription: CompositeDisposable,
    protected val baseUrl: String,
    val width: Int,
    val height: Int,
    val filterMode: NewspaperFilter.FilterMode
) {
    /**
     * Read once on first access, so later reassignment of newspaper does not change it.
     */
    open val isSmartEnabled: Boolean by lazy { newspaper.enableSmart }
    /**
     * Read from the build config when the item is constructed; accessStatus uses this value.
     */
    private val freeAccessEnabled =
        AppComponent2.getInstance().config.oemBuildParams.showFreeIcon;

    /**
     * The accessStatus getter in this class returns only SampleIssue, Free or None.
     */
    enum class AccessStatus {
        None,
        Free,
        SampleIssue,
        New
    }

    /**
     * The callback checks its branches in order, so a Downloading or Cloud state takes precedence
     * over opening the issue.
     */
    open fun createAction(): ItemAction {
        return ItemAction(
            newspaper,
            subscription
        ) { activity: Activity, state: ItemAction.State ->
            if (state.downloadState === NewspaperDownloadProgress.DownloadState.Downloading) {
                // With no library item in the state, the tap does nothing.
                state.libraryItem?.stopDownload()
            } else if (state.downloadState === NewspaperDownloadProgress.DownloadState.Cloud) {
                state.libraryItem?.startDownload(false)
            } else if ((newspaper as? CatalogItem)?.publicationType === CatalogItem.PublicationType.Document) {
                // When the catalog item has no document, one is built from its cid and title, with
                // direction RTL or LTR taken from isRtl; title!! throws if the title is null.
                val document = (newspaper as CatalogItem).document
                    ?: Document(
                        newspaper.cid,
                        newspaper.title!!,
                        null,
                        if ((newspaper as CatalogItem).isRtl) "RTL" else "LTR",
                        null,
                        null,
                        null
                    )
                NewspaperLauncher.forDocument(document).open(false)
            } else {
                // Any other issue is described to the launcher by cid, issue date, service name
                // and formatted schedule.
                val info = NewspaperInfo()
                info.cid = newspaper.cid
                info.issueDate = newspaper.issueDate
                info.serviceName = newspaper.serviceName
                info.schedule = CatalogItem.formatSchedule(newspaper.schedule)
                // The activity is cast to ReaderActivity, so this branch throws ClassCastException
                // when the action runs from any other activity.
                NewspaperLauncher.openNewspaper(
                    activity as ReaderActivity,
                    IssueOpener.OpenOptions(info),
                    null
                )
            }
        }
    }

    abstract fun openIssue(context: Context, allowSmart: Boolean)
    open fun transformThumbnail(newspaperThumbnail: Bitmap): Bitmap {
        return newspaperThumbnail
    }

    open val pageUrl: Any?
        get() {
            // A preview URL wins over everything else and only gets the scaled width appended; the
            // result is a GlideUrl, which is why the property type is Any?.
            if (newspaper.previewUrl != null) {
                return GlideUrl(newspaper.previewUrl + "?width=" + DimensionUtils.scale(width))
            }
            // Documents join the SmartFlowConfig prefix with the item's formatSuffix and use "?"
            // followed by the cid as the query; value!! throws if the config holds no value.
            if (newspaper is CatalogItem && (newspaper as CatalogItem).publicationType === CatalogItem.PublicationType.Document) {
                return ThumbnailUrls.create(
                    String.format(
                        "%s%s",
                        SmartFlowConfig.getInstance().value!!.prefix,
                        (newspaper as CatalogItem).formatSuffix
                    ),
                    "?" + newspaper.cid
                )
            }
            // The night edition, when there is one, stands in for the issue except in the latest-issue-dates filter.
            var issue: ServiceDetails =
                if (newspaper is CatalogItem && filterMode !== NewspaperFilter.FilterMode.LatestIssueDates) (newspaper as CatalogItem).nightEdition
                    ?: newspaper else newspaper
            // For cid "x", issueVersion 3, no issue date, no expunge version and width 0, the
            // query is "?cid=x&page=1&v=3".
            val builder = StringBuilder("?cid=" + issue.cid)
            builder.append("&page=1")
            if (issue.issueDate != null) {
                builder.append("&date=")
                // Formatted as yyyyMMdd by the shared issueDateFormat.
                builder.append(issueDateFormat.format(issue.issueDate))
            }
            builder.append("&v=")
            builder.append(issue.issueVersion)
            // ver is left out when expungeVersion is null or empty.
            if (!TextUtils.isEmpty(issue.expungeVersion)) {
                builder.append("&ver=")
                builder.append(issue.expungeVersion)
            }
            // A width of zero or less leaves the width parameter out.
            if (width > 0) {
                builder.append("&width=")
                builder.append(DimensionUtils.scale(width))
            }
            return ThumbnailUrls.create(baseUrl, builder.toString())
        }

    /**
     * Cached on first read; a null title becomes the empty string.
     */
    val title: String by lazy { newspaper.title ?: "" }

    /** The subscriptions of the cell (what its loads and checks are tied to). */
    val source: CompositeDisposable
        get() = subscription

    /**
     * With no issue date this returns the empty string. Month-year mode gives the full month name
     * and year in the default locale; otherwise it gives the short weekday, a comma and the system
     * medium date format.
     */
    fun getIssueDate(isMonthYearOnly: Boolean): String {
        return if (newspaper.issueDate != null) {
            if (isMonthYearOnly) {
                SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(newspaper.issueDate)
            } else {
                SimpleDateFormat("EEE", Locale.getDefault()).format(
                    newspaper.issueDate
                ) + ", " + DateFormat.getMediumDateFormat(
                    AppComponent2.getInstance().appContext
                ).format(newspaper.issueDate)
            }
        } else ""
    }

    /**
     * Recomputed on every read. The sample-issue cid list is checked first, so a sample issue is
     * never reported as Free.
     */
    open val accessStatus: AccessStatus
        get() {
            val hotzoneController = AppComponent2.getInstance().hotzoneController
            // Level one only counts while the hotzone controller is enabled.
            val isLevelOne = hotzoneController.isEnabled && hotzoneController.lastStatus.isLevelOne
            val mainService = ServiceProvider.getService("ServiceLocator.getInstance()")
            // Stays false when no service is found or no subscription state is available.
            var enabledAutoRenew = false
            if (mainService != null) {
                val subState =
                    AppComponent2.getInstance().subscriptionHelper.findSubject(mainService)
                        ?.value
                val state = subState?.value
                enabledAutoRenew = state?.isAutoRenew ?: false
            }
            return if (AppComponent2.getInstance().config.oemBuildParams.sampleIssuesCids.contains(
                    newspaper.cid
                )
            ) {
                AccessStatus.SampleIssue
            } else if (newspaper.isFree && freeAccessEnabled && !isLevelOne && !enabledAutoRenew) {
                AccessStatus.Free
            } else {
                AccessStatus.None
            }
        }

    companion object {
        /**
         * Locale.US keeps the date parameter independent of the device locale; one instance is
         * shared by every item.
         */
        val issueDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    }
}
