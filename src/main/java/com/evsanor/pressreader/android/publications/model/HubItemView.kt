/*
 * Models each row of the hub list as a sealed hierarchy that wraps one or more HubItem values and
 * tags every subclass with a fixed integer type code; no two subclasses share a code. Two
 * comparisons coexist: equals/hashCode match on class, type code and the full item list, and two
 * header classes also include their own fields. equalsByIds is the looser test of whether two rows
 * stand for the same entry, so a row whose content changed can still match. Extension functions at
 * the end turn featured content and newspaper lists into row views and build a CatalogItem from a
 * FeaturedPublication.
 */
package com.evsanor.pressreader.android.publications.model

import ads.AdItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.CatalogItem

/**
 * A group of [HubItem]s shown in the hub; [type] tells the kinds of views apart.
 * Most subclasses rely on the shared [equals] and [hashCode], some add their own fields to them.
 */
sealed class HubItemView<T : HubItem>(
        var items: List<T>,
        var type: Int
) {

    /**
     * Wraps a single item in a one-element list, so subclasses built through this constructor
     * always have an element for firstItem.
     */
    constructor(item: T, type: Int) : this(listOf(item), type)

    /**
     * A featured block of newspapers; it keeps its identity across refreshes of its item list
     * because only the filter and the issue flag define it.
     */
    class FeaturedPublications(items: List<HubItem.Newspaper>, val haveIssues: Boolean, val filter: NewspaperFilter)
        : HubItemView<HubItem.Newspaper>(items, Type) {

        // Items are ignored here, so two blocks with different newspapers but the same filter and
        // haveIssues count as the same entry, while equals would tell them apart.
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                (type == item.type) &&
                        (item is FeaturedPublications) &&
                        (filter == item.filter) &&
                        (haveIssues == item.haveIssues)

        companion object {
            const val Type = 1
        }
    }

    class PublicationsSection(items: List<HubItem.Newspaper>, val haveIssues: Boolean, val filter: NewspaperFilter)
        : HubItemView<HubItem.Newspaper>(items, Type) {

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                (type == item.type) &&
                        (item is PublicationsSection) &&
                        (filter == item.filter) &&
                        (haveIssues == item.haveIssues)

        companion object {
            const val Type = 2
        }
    }

    /**
     * haveIssues and isLinkedService are not part of the inherited equals, which compares only
     * type and items.
     */
    class PublicationsRow(items: List<HubItem.Newspaper>, val haveIssues: Boolean, val isLinkedService: Boolean)
        : HubItemView<HubItem.Newspaper>(items, Type) {

        /**
         * Identity is the full equals, so any change in the newspaper list, even in one element,
         * makes the row a different entry.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = equals(item)

        companion object {
            const val Type = 3
        }
    }

    class Publication(item: HubItem.Newspaper)
        : HubItemView<HubItem.Newspaper>(item, Type) {

        /**
         * Identity is the triple of cid, serviceId and newspaper type of the single wrapped
         * newspaper; for example, equal cid with different serviceId gives two distinct entries,
         * while a changed title with the same triple stays the same entry.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                (type == item.type)
                        && (item is Publication)
                        && firstItem().newspaper.cid == item.firstItem().newspaper.cid
                        && firstItem().newspaper.serviceId == item.firstItem().newspaper.serviceId
                        && firstItem().newspaper.type == item.firstItem().newspaper.type

        companion object {
            const val Type = 4
        }
    }

    class PublicationsGrid(items: List<HubItem.Newspaper>, val haveIssues: Boolean, val filter: NewspaperFilter)
        : HubItemView<HubItem.Newspaper>(items, Type) {

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                (type == item.type) &&
                        (item is PublicationsGrid) &&
                        (filter == item.filter) &&
                        (haveIssues == item.haveIssues)

        companion object {
            const val Type = 5
        }
    }

    class Filters(items: List<HubItem.Filter>) : HubItemView<HubItem.Filter>(items, Type) {
        /**
         * At most one filter bar is expected in the list, since any two Filters rows match
         * regardless of their filters.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is Filters

        companion object {
            const val Type = 6
        }
    }

    class Categories(items: List<HubItem.Category>) : HubItemView<HubItem.Category>(items, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is Categories

        companion object {
            const val Type = 7
        }
    }

    class TextHeader(item: HubItem.Text) : HubItemView<HubItem.Text>(item, Type) {
        /**
         * Header text itself is the identity: two TextHeader rows match only when their wrapped
         * item lists are equal.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is TextHeader && items == item.items

        companion object {
            const val Type = 8
        }
    }

    class PublicationsHeader(item: HubItem.NewspaperFilter, val title: String, val needShowSeeAll: Boolean)
        : HubItemView<HubItem.NewspaperFilter>(item, Type) {

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is PublicationsHeader && items == item.items

        /**
         * Extends the inherited check (class, type code, items) with title and needShowSeeAll, so
         * a header with the same filter but new title is the same entry by id yet not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PublicationsHeader) return false
            if (!super.equals(other)) return false

            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        /**
         * Mixes in the same extra fields that equals compares, keeping equal headers at equal hash
         * codes.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            return result
        }

        companion object {
            const val Type = 9
        }
    }

    class OnboardingFinishedBanner(item: HubItem.OnboardingFinishedBanner) : HubItemView<HubItem.OnboardingFinishedBanner>(item, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is OnboardingFinishedBanner

        companion object {
            const val Type = 10
        }
    }

    class Books(item: HubItem.Books) : HubItemView<HubItem.Books>(item, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is Books

        companion object {
            const val Type = 13
        }
    }

    /**
     * The item is a fixed HubItem object, so every AutoDownloadHeader holds the same one-element
     * list and any two instances are equal under equals as well.
     */
    class AutoDownloadHeader : HubItemView<HubItem.AutoDownloadHeader>(HubItem.AutoDownloadHeader, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is AutoDownloadHeader

        companion object {
            const val Type = 14
        }
    }

    class ServiceSelectionHeader : HubItemView<HubItem.ServiceSelectionHeader>(HubItem.ServiceSelectionHeader, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is ServiceSelectionHeader

        companion object {
            const val Type = 15
        }
    }

    class Loader : HubItemView<HubItem.Loader>(HubItem.Loader, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is Loader

        companion object {
            const val Type = 16
        }
    }

    class Calendar : HubItemView<HubItem.Calendar>(HubItem.Calendar, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is Calendar

        companion object {
            const val Type = 17
        }
    }

    /**
     * Unlike most rows, items may mix any HubItem kinds; identity ignores them entirely.
     */
    class BannerSection(items: List<HubItem>) : HubItemView<HubItem>(items, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type && item is BannerSection

        companion object {
            const val Type = 18
        }
    }

    class FeaturedContentRow(featuredContentList: List<HubItem.FeaturedContent>, val haveIssues: Boolean, val filter: NewspaperFilter)
        : HubItemView<HubItem.FeaturedContent>(featuredContentList, Type) {

        /**
         * Same identity rule as the newspaper blocks above: filter and haveIssues decide, the
         * featured content list does not.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                (type == item.type) &&
                        (item is FeaturedContentRow) &&
                        (filter == item.filter) &&
                        (haveIssues == item.haveIssues)

        companion object {
            const val Type = 20
        }
    }

    /**
     * Common base for single-item featured cards; featuredContentToHubItemView returns lists of
     * this type.
     */
    abstract class FeaturedContent<T : HubItem>(featuredContent: T, type: Int) : HubItemView<T>(featuredContent, type)

    class FeaturedContentNewspaper(featuredContent: HubItem.Newspaper)
        : FeaturedContent<HubItem.Newspaper>(featuredContent, Type) {

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type
                        && item is FeaturedContentNewspaper
                        && firstItem().newspaper.cid == item.firstItem().newspaper.cid
                        && firstItem().newspaper.serviceId == item.firstItem().newspaper.serviceId
                        && firstItem().newspaper.type == item.firstItem().newspaper.type

        companion object {
            const val Type = 21
        }
    }

    class FeaturedContentDocument(featuredContent: HubItem.FeaturedDocumentItem)
        : FeaturedContent<HubItem.FeaturedDocumentItem>(featuredContent, Type) {

        /**
         * Documents are matched by cid alone, with no service or type component as newspapers
         * have.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type
                        && item is FeaturedContentDocument
                        && firstItem().document.cid == item.firstItem().document.cid

        companion object {
            const val Type = 22
        }
    }

    class FeaturedContentPlaceholder: FeaturedContent<HubItem.FeaturedPlaceholder>(HubItem.FeaturedPlaceholder, Type) {

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                type == item.type
                        && item is FeaturedContentPlaceholder

        companion object {
            const val Type = 23
        }
    }

    class AdBanner(val adItem: AdItem) :
        FeaturedContent<HubItem.AdBanner>(HubItem.AdBanner, Type) {

        /**
         * Only the type code is checked; because code 25 belongs to AdBanner alone, this matches
         * any other AdBanner regardless of adItem.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type

        companion object {
            const val Type = 25
        }
    }

    class FeaturedPublicationsHeader(
        item: HubItem.NewspaperFilter,
        val featuredTitle: String,
        val title: String,
        val needShowSeeAll: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(item, Type) {

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is FeaturedPublicationsHeader && items == item.items

        /**
         * Adds featuredTitle to the fields PublicationsHeader compares; the hashCode below mixes
         * the same three fields, in a different order, which does not affect consistency with
         * equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FeaturedPublicationsHeader) return false
            if (!super.equals(other)) return false

            if (featuredTitle != other.featuredTitle) return false
            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            result = 31 * result + featuredTitle.hashCode()
            return result
        }

        companion object {
            const val Type = 24
        }
    }

    class Sorting: HubItemView<HubItem.Sorting>(HubItem.Sorting, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is Sorting

        companion object {
            const val Type = 26
        }
    }

    // Looser comparison than equals: tells whether two views stand for the same entry
    abstract infix fun equalsByIds(item: HubItemView<*>): Boolean

    /**
     * javaClass comparison means rows of different subclasses are never equal even if their items
     * match; items are compared element by element through List equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HubItemView<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }

    /**
     * Throws NoSuchElementException when items is empty, which the list-taking constructors do not
     * prevent.
     */
    fun firstItem(): T = items.first()

    /**
     * Worked example: a Publication (type 4) whose item list hashes to h yields 31 * 4 + h = 124 +
     * h.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }
}

/**
 * Produces one view per input element in the same order, chosen by the content's hot-spot type.
 */
fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> =
    map {
        // The when has no else branch, so as an expression it must cover every hot-spot type; each
        // cast assumes the content object's class agrees with its declared type, otherwise a
        // ClassCastException is thrown.
        when (it.content.type) {
            FeaturedContent.FeaturedContentHotSpotType.DOCUMENT -> HubItemView.FeaturedContentDocument((it.content as FeaturedContent.FeaturedContentDocument).run {
                HubItem.FeaturedDocumentItem(
                    data.toFeaturedDocument()
                )
            })
            FeaturedContent.FeaturedContentHotSpotType.PUBLICATION -> HubItemView.FeaturedContentNewspaper((it.content as FeaturedContent.FeaturedContentPublication).run {
                // The converted CatalogItem is wrapped with three flags all set to true.
                HubItem.Newspaper(
                    data.toNewspaper(),
                    true,
                    true,
                    true
                )
            })
            // An EMPTY slot becomes a placeholder card carrying no data from the input.
            FeaturedContent.FeaturedContentHotSpotType.EMPTY -> HubItemView.FeaturedContentPlaceholder()
        }
    }

/**
 * One single-item Publication row per newspaper, order preserved; an empty list yields an empty
 * list.
 */
fun List<HubItem.Newspaper>.toHubItemViewPublications() =
    map { HubItemView.Publication(it) }

/**
 * Copies only cid, title, issue date and first-page size; every other CatalogItem field keeps its
 * default value.
 */
fun FeaturedPublication.toNewspaper(): CatalogItem {
    val catalogItem = CatalogItem()
    catalogItem.cid = cid
    catalogItem.title = displayName
    // Stays null when there is no latest issue.
    catalogItem.issueDate = latestIssue?.issueDate
    // Height and width fall back to 0 when either the latest issue or its first page is missing.
    catalogItem.height = latestIssue?.firstPage?.height ?: 0
    catalogItem.width = latestIssue?.firstPage?.width ?: 0

    return catalogItem
}

/**
 * Wraps the document unchanged in a FeaturedDocument for use as a featured card.
 */
fun Document.toFeaturedDocument() = FeaturedDocument(this)
