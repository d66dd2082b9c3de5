/*
 * Immutable value records for a featured publication, with masthead and latest-issue records
 * nested inside and first-page dimensions nested in the issue. Every property is nullable, so
 * readers must allow for any field being absent.
 */
package com.evsanor.pressreader.android.publications.model

import java.util.Date

/**
 * As a data class, equality and copy cover all fifteen properties, nested records and lists
 * included.
 */
data class FeaturedPublication(
    val id: Int?,
    val cid: String?,
    val type: String?,
    val displayName: String?,
    val displayNameLang: String?,
    val slug: String?,
    val language: String?,
    val isSupplement: Boolean?,
    val isFree: Boolean?,
    val isSmart: Boolean?,
    val mastheads: Mastheads?,
    val rank: Int?,
    val latestIssue: LatestIssue?,
    val categories: List<Int>?,
    val countries: List<String>?
) {
    /**
     * Has the same fifteen properties as the enclosing record but is a separate type with no
     * conversion between them.
     */
    data class Supplement(
        val id: Int?,
        val cid: String?,
        val type: String?,
        val displayName: String?,
        val displayNameLang: String?,
        val slug: String?,
        val language: String?,
        val isSupplement: Boolean?,
        val isFree: Boolean?,
        val isSmart: Boolean?,
        val mastheads: Mastheads?,
        val rank: Int?,
        val latestIssue: LatestIssue?,
        val categories: List<Int>?,
        val countries: List<String>?
    )

    data class Mastheads(
        val colorImageId: String?,
        val whiteImageId: String?,
        val width: Int?,
        val height: Int?
    )

    data class LatestIssue(
        val id: Int?,
        val key: String?,
        val cid: String?,
        val issueDate: Date?,
        val version: Int?,
        val expungeVersion: Int?,
        val firstPage: FirstPage?
    ){
        /**
         * First-page width and height, kept apart from the masthead's own dimensions.
         */
        data class FirstPage(
            val width: Int?,
            val height: Int?
        )
    }
}
