/*
 * Immutable value pairing a favorite flag, a newspaper title and a notification flag.
 */
package com.evsanor.pressreader.android.publications.model

data class FavoriteStatus(
    val isFavorite: Boolean,
    val newspaperTitle: String,
    val showNotification: Boolean
)
