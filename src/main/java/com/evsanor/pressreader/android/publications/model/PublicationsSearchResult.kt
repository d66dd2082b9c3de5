/*
 * Bundles a publications search outcome: the filter that was applied, the newspapers wrapped in a
 * Resource, and the countries, categories and languages lists. Regions and custom categories are
 * optional and default to null when not supplied.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.service.Resource
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

data class PublicationsSearchResult(
    val filter: NewspaperFilter,
    val newspapers: Resource<List<CatalogItem>>,
    val countries: List<Country>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null
)
