/*
 * Pairs the search text with the repository sort order to apply.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog.remote.PublicationRepository

data class PublicationsSearchQuery(
    val text: String,
    val sorting: PublicationRepository.PublicationSort
)
