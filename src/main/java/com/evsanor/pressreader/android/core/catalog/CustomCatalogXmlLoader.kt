/*
 * Holds the service taken from a catalog manager and defines the event and publication record
 * types for a custom catalog, plus a helper that wipes one service's stored catalog data. The
 * Publication record is read and written by a Moshi adapter. clearEditions needs an open, writable
 * database. It removes categories, category memberships, tags and newspaper_edition rows, all
 * keyed by the loader's service id.
 */
package com.evsanor.pressreader.android.core.catalog

import android.database.sqlite.SQLiteDatabase
import dao.CategoryTable
import dao.PublicationTagDao
import com.evsanor.pressreader.android.core.Service
import com.squareup.moshi.JsonClass
import app.di.AppComponent2 as ServiceLocator

class CustomCatalogXmlLoader(catalog: CatalogManager) {
    @JvmField
    val service: Service = catalog.service

    data class CustomCatalogLoadedEvent(val catalog: CatalogManager?, @JvmField val publications: List<Publication>)

    @JsonClass(generateAdapter = true)
    data class Publication(
        @JvmField
        val cid: String,
        val tag: String,
        @JvmField
        val categories: List<String>,
        @JvmField
        val supplements: List<String>,
        @JvmField
        val editions: List<String>,
        @JvmField
        val nightEdition: String
    )

    companion object {

        @JvmStatic
        fun clearEditions(loader: CustomCatalogXmlLoader, db: SQLiteDatabase) {
            CategoryTable.clearCategories(db, loader.service.serviceId)
            ServiceLocator.getInstance().getCategoryMembershipDao().clearIssues(db, loader.service.serviceId)
            PublicationTagDao.clearTags(db, loader.service.serviceId)
            db.delete("newspaper_edition", "service_id=${loader.service.serviceId}", null)
        }
    }


}
