package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.CatalogItem

fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> =
    map {
        // The casts below assume each content's class matches its type; a mismatch throws
        // ClassCastException.
        when (it.content.type) {
            FeaturedContent.FeaturedContentHotSpotType.DOCUMENT -> HubItemView.FeaturedContentDocument((it.content as FeaturedContent.FeaturedContentDocument).run {
                HubItem.FeaturedDocumentItem(
                    data.toFeaturedDocument()
                )
            })
            FeaturedContent.FeaturedContentHotSpotType.PUBLICATION -> HubItemView.FeaturedContentNewspaper((it.content as FeaturedContent.FeaturedContentPublication).run {
                // A featured publication always gets all three latest-issue flags set.
                HubItem.Newspaper(
                    data.toNewspaper(),
                    isLatestIssueCover = true,
                    isLatestIssueList = true,
                    isLatestIssueNews = true
                )
            })
            FeaturedContent.FeaturedContentHotSpotType.EMPTY -> HubItemView.FeaturedContentPlaceholder()
        }
    }

fun List<HubItem.Newspaper>.toHubItemViewPublications() =
    map { HubItemView.Publication(it) }

fun FeaturedPublication.toNewspaper(): CatalogItem {
    val catalogItem = CatalogItem()
    catalogItem.cid = cid
    catalogItem.displayName = displayName
    // With no latest issue, the issue date stays null.
    catalogItem.issueDate = latestIssue?.issueDate
    // With no latest issue or first page, both page dimensions fall back to 0.
    catalogItem.firstPageHeight = latestIssue?.firstPage?.height ?: 0
    catalogItem.firstPageWidth = latestIssue?.firstPage?.width ?: 0

    return catalogItem
}

fun Document.toFeaturedDocument() = FeaturedDocument(this)
