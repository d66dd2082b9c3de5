/*
 * Describes one catalog query for publications: a listing mode, title, sort order and path, plus
 * optional narrowing criteria such as country, language, category, CIDs and services. A filter is
 * built in one of three ways: from all properties, from just a mode (title and sort then come from
 * app resources and user settings), or from Java through the bitmask constructor. In every case
 * the init block then forces a fixed path for five special modes. Filters travel between Android
 * components as one Gson JSON string inside a Parcel and are rebuilt by the nested creator, while
 * clone gives a copy whose list properties are independent of the original.
 */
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

/**
 * Equality, hashCode, toString and copy cover only the properties listed in this primary
 * constructor, so the two marker flags declared in the body do not affect them; since every
 * property is a var, a filter's hashCode changes when it is mutated.
 */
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
    // Only Favorites, Free, Recently, Featured and FeaturedByHotSpot get a fixed path in the init
    // block; every other mode keeps the path passed in, which defaults to an empty string.
    enum class FilterMode { All, Favorites, Free, Recently, Featured, FeaturedByHotSpot, LinkedService, LatestIssueDates, Downloaded, PurchaseAdvices }
    enum class SortType { Title, Rate, Date, FeaturedOrder, FeaturedByHotSpotOrder, Order }


    // Special modes always use their own fixed path
    init {
        // The init block runs after the constructor properties are assigned, so for a special mode
        // any path argument is discarded; for example NewspaperFilter(Free, title, Title, path =
        // "x") ends with path "free".
        path = when (mode) {
            FilterMode.Favorites -> "favorites"
            FilterMode.Free -> "free"
            FilterMode.Recently -> "recently_read"
            FilterMode.Featured -> "featured"
            FilterMode.FeaturedByHotSpot -> "featured_by"
            else -> { path}
        }
    }

    // Reads strings and the saved sort from AppComponent2, so this constructor needs that
    // component to be ready; Favorites is titled my_publications and sorted by FeaturedOrder, Free
    // and Recently get their own titles, and every other mode is titled all and uses the user's
    // newspaperSortType.
    constructor(mode: FilterMode) :  this(
        mode,
        when (mode) {
            FilterMode.Favorites -> AppComponent2.getInstance().appContext.getString(R.string.my_publications)
            FilterMode.Free -> AppComponent2.getInstance().appContext.getString(R.string.top_free)
            FilterMode.Recently -> AppComponent2.getInstance().appContext.getString(R.string.recently_read)
            else -> AppComponent2.getInstance().appContext.getString(R.string.all)
        },
        when (mode) {
            FilterMode.Favorites -> SortType.FeaturedOrder
            else -> AppComponent2.getInstance().userSettings.newspaperSortType
        }
    )

    // Marks the filters that the publications hub builds for its sections (PublicationsViewModel).
    @JvmField
    var isPubHubFilter: Boolean = false
    // Like isPubHubFilter, this flag lives outside the primary constructor, so copy() resets it to
    // false while clone() and the JSON parcel keep it.
    @JvmField
    var isOnboardingFilter: Boolean = false

    // Stores a list copy of the array, so later writes to the array do not reach the filter.
    fun setColumns(columns: Array<String>) {
        this.columns = columns.toList()
    }

    // Replaces any existing services with a list holding just this one.
    fun setService(service: Service) {
        services = listOf(service)
    }

    override fun describeContents(): Int {
        return 0
    }

    // The whole filter is parcelled as a single JSON string
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Gson writes every non-transient field, including isPubHubFilter and isOnboardingFilter,
        // and nested objects such as parentItem, country and services are written out in full.
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = NewspaperFilterCreator()
    }

    public override fun clone(): NewspaperFilter {
        // Object.clone copies every field by reference; the four lists below are then replaced by
        // fresh copies, while objects such as country, parentItem and section stay shared with the
        // original.
        val cloneableThis = super.clone() as NewspaperFilter
        cloneableThis.services = cloneableThis.services.toList()
        cloneableThis.cidList = cloneableThis.cidList.toList()
        cloneableThis.columns = cloneableThis.columns.toList()
        cloneableThis.featuredByHotSpotCidList = cloneableThis.featuredByHotSpotCidList.toList()
        return cloneableThis
    }

    class NewspaperFilterCreator : Parcelable.Creator<NewspaperFilter> {
        override fun createFromParcel(source: Parcel): NewspaperFilter {
            // Reads back the JSON written by writeToParcel; Gson fills the fields straight from
            // the JSON, so the restored filter carries the path and marker flags as they were
            // written.
            return Gson().fromJson(source.readString(), NewspaperFilter::class.java)
        }

        override fun newArray(size: Int): Array<NewspaperFilter?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Java callers' default-argument form: every property in order, then [defaults] with bit n set
     * where the n-th one (mode = 0, path = 3) takes its default instead of the value passed.
     */
    constructor(
            mode: FilterMode,
            title: String,
            sort: SortType,
            path: String?,
            maxCount: Int,
            type: CatalogItem.PublicationType?,
            country: Country?,
            region: Category?,
            language: Language?,
            category: Category?,
            group: String?,
            groupData: Boolean,
            filterKeyword: String?,
            cid: String?,
            parentItem: CatalogItem?,
            skipSupplements: Boolean,
            filterSupplements: Boolean,
            skipSupplementsSelection: Boolean,
            index: Int,
            expectedCount: Int,
            addSupplementCount: Boolean,
            titleCategory: String?,
            allowDisplayFilterPanel: Boolean,
            fillCountries: Boolean,
            skipCount: Int?,
            cidList: List<String>?,
            columns: List<String>?,
            services: List<Service>?,
            featuredByHotSpotCidList: List<String>?,
            section: Category?,
            parentForEditions: CatalogItem?,
            defaults: Int
    ) : this(
            mode,
            title,
            sort,
            if ((defaults shr 3) and 1 != 0) "" else path ?: "",
            if ((defaults shr 4) and 1 != 0) 0 else maxCount,
            if ((defaults shr 5) and 1 != 0) null else type,
            if ((defaults shr 6) and 1 != 0) null else country,
            if ((defaults shr 7) and 1 != 0) null else region,
            if ((defaults shr 8) and 1 != 0) null else language,
            if ((defaults shr 9) and 1 != 0) null else category,
            if ((defaults shr 10) and 1 != 0) null else group,
            if ((defaults shr 11) and 1 != 0) false else groupData,
            if ((defaults shr 12) and 1 != 0) null else filterKeyword,
            if ((defaults shr 13) and 1 != 0) null else cid,
            if ((defaults shr 14) and 1 != 0) null else parentItem,
            if ((defaults shr 15) and 1 != 0) false else skipSupplements,
            if ((defaults shr 16) and 1 != 0) false else filterSupplements,
            if ((defaults shr 17) and 1 != 0) false else skipSupplementsSelection,
            if ((defaults shr 18) and 1 != 0) 0 else index,
            if ((defaults shr 19) and 1 != 0) 0 else expectedCount,
            if ((defaults shr 20) and 1 != 0) false else addSupplementCount,
            if ((defaults shr 21) and 1 != 0) null else titleCategory,
            if ((defaults shr 22) and 1 != 0) true else allowDisplayFilterPanel,
            if ((defaults shr 23) and 1 != 0) false else fillCountries,
            if ((defaults shr 24) and 1 != 0) null else skipCount,
            if ((defaults shr 25) and 1 != 0) listOf() else cidList ?: listOf(),
            if ((defaults shr 26) and 1 != 0) listOf() else columns ?: listOf(),
            if ((defaults shr 27) and 1 != 0) listOf() else services ?: listOf(),
            if ((defaults shr 28) and 1 != 0) listOf() else featuredByHotSpotCidList ?: listOf(),
            if ((defaults shr 29) and 1 != 0) null else section,
            if ((defaults shr 30) and 1 != 0) null else parentForEditions
    )

    // Returns null rather than an empty array when no services are set; otherwise the serviceId of
    // each service in list order, boxed as Long.
    fun getServiceIds() : Array<Long>? {
        return if (services.isNotEmpty())  services.map {  service ->  service.serviceId }.toTypedArray() else null
    }

}
