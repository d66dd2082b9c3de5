package app.bookmarks

import android.os.Parcelable
import app.categories.PublicationsHomeViewHolder
import app.publications.ui.NewspaperListSource
import app.di.AppComponent2
import app.settings2.AppConfig
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import java.util.Date

// The names BookmarksHubAdapter reads, over the members that hold them.

/** The build's home settings (AppConfig.oemBuildParams: home layout mode, news feed type). */
val AppComponent2.settings: AppConfig.OemBuildParams
    get() = config.oemBuildParams

/** The news feed type of the home screen (OemBuildParams.newsFeedApi). */
val AppConfig.OemBuildParams.newsFeedType: AppConfig.NewsFeedType
    get() = newsFeedApi

/** The date of the title's latest issue (CatalogItem.latestDate). */
val CatalogItem.latestIssueDate: Date?
    get() = latestDate

/** The publications row the holder was built around (its item view). */
val PublicationsHomeViewHolder.publicationsHomeView: PublicationsHomeView
    get() = itemView as PublicationsHomeView

/** The publications source the row's list shows (its recycler's adapter, set by populate). */
val PublicationsSectionView.adapter: NewspaperListSource
    get() = itemsRecycler.adapter as NewspaperListSource

/** The row's list position to restore later ([PublicationsSectionView.recyclerState]). */
fun PublicationsSectionView.getRecyclerState(): Parcelable? = recyclerState
