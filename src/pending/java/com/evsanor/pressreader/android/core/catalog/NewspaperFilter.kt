package com.evsanor.pressreader.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.di.AppComponent2
import com.google.gson.Gson
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service

data class NewspaperFilter (
    var mode: FilterMode,
    var title: String,
    var sort: SortType,
    var path: String = "",
    var maxCount : Int = 0,
    var type : CatalogItem.PublicationType? = null,
    var country : Country? = null,
    var region : Category? = null,
    var language : Language? = null,
    var category : Category? = null,
    var group : String? = null,
    @JvmField
    var groupData : Boolean = false,
    @JvmField
    var filterKeyword : String? = null,
    var cid : String? = null,
    var parentItem :  CatalogItem? = null,
    @JvmField
    var skipSupplements : Boolean = false,
    var filterSupplements : Boolean = false,
    var skipSupplementsSelection : Boolean = false,
    var index : Int = 0,
    var expectedCount : Int = 0,
    @JvmField
    var addSupplementCount : Boolean = false,
    var titleCategory: String? = null,
    var allowDisplayFilterPanel: Boolean = true,
    var fillCountries : Boolean = false,
    var skipCount : Int? = null,
    var cidList : List<String> = listOf(),
    var columns: List<String> = listOf(),
    var services : List<Service> = listOf(),
    var featuredByHotSpotCidList : List<String> = listOf(),
    var section : Category? = null,
    var parentForEditions : CatalogItem? = null
    ) : Parcelable, Cloneable
{
    enum class FilterMode { All, Favorites, Free, Recently, Featured, FeaturedByHotSpot, LinkedService, LatestIssueDates, Downloaded, PurchaseAdvices }
    enum class SortType { Title, Rate, Date, FeaturedOrder, FeaturedByHotSpotOrder, Order }


    // Special modes always use their own fixed path
    init {
        // A path passed to the constructor is discarded for these modes and kept only for the
        // others.
        path = when (mode) {
            FilterMode.Favorites -> "favorites"
            FilterMode.Free -> "free"
            FilterMode.Recently -> "recently_read"
            FilterMode.Featured -> "featured"
            FilterMode.FeaturedByHotSpot -> "featured_by"
            else -> { path}
        }
    }

    constructor(mode: FilterMode) :  this(
        mode,
        when (mode) {
            // Needs AppComponent2 to be initialised, because the titles and sort setting come from
            // it.
            FilterMode.Favorites -> AppComponent2.getInstance().appContext.getString(R.string.my_publications)
            FilterMode.Free -> AppComponent2.getInstance().appContext.getString(R.string.top_free)
            FilterMode.Recently -> AppComponent2.getInstance().appContext.getString(R.string.recently_read)
            else -> AppComponent2.getInstance().appContext.getString(R.string.all)
        },
        when (mode) {
            // Favorites ignores the user's sort setting and always sorts by featured order.
            FilterMode.Favorites -> SortType.FeaturedOrder
            else -> AppComponent2.getInstance().userSettings.newspaperSortType
        }
    )

    // Marks the filters that the publications hub builds for its sections (PublicationsViewModel).
    @JvmField
    var isPubHubFilter: Boolean = false
    @JvmField
    var isOnboardingFilter: Boolean = false

    fun setColumns(columns: Array<String>) {
        // Copies the array, so later changes to it do not affect this filter.
        this.columns = columns.toList()
    }

    fun setService(service: Service) {
        services = listOf(service)
    }

    override fun describeContents(): Int {
        return 0
    }

    // The whole filter is parcelled as a single JSON string
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = NewspaperFilterCreator()
    }

    // super.clone() is shallow, so each list is copied to keep it separate from the original's;
    // country, category, parentItem and other objects stay shared.
    public override fun clone(): NewspaperFilter {
        val cloneableThis = super.clone() as NewspaperFilter
        cloneableThis.services = cloneableThis.services.toList()
        cloneableThis.cidList = cloneableThis.cidList.toList()
        cloneableThis.columns = cloneableThis.columns.toList()
        cloneableThis.featuredByHotSpotCidList = cloneableThis.featuredByHotSpotCidList.toList()
        return cloneableThis
    }

    class NewspaperFilterCreator : Parcelable.Creator<NewspaperFilter> {
        override fun createFromParcel(source: Parcel): NewspaperFilter {
            // Gson fills the fields straight from the JSON written by writeToParcel, so the
            // restored path is whatever was stored.
            return Gson().fromJson(source.readString(), NewspaperFilter::class.java)
        }

        override fun newArray(size: Int): Array<NewspaperFilter?> {
            return arrayOfNulls(size)
        }

    }

    fun getServiceIds() : Array<Long>? {
        // Returns null rather than an empty array when no service is set.
        return if (services.isNotEmpty())  services.map {  service ->  service.serviceId }.toTypedArray() else null
    }

}
