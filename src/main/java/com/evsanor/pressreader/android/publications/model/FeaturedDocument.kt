/*
 * Adapts a Document to the ServiceDetails interface so it can be handled like a service item. The
 * id, title and thumbnail details come from the document, and most other members return fixed
 * constants, such as an epoch issue date and a version of 0.
 */
package com.evsanor.pressreader.android.publications.model

import app.service.ServiceDetails
import java.io.Serializable
import java.util.Date

data class FeaturedDocument(val data: Document) : ServiceDetails, Serializable {
    override fun getCid(): String = data.id.toString()
    override fun getTitle(): String? = data.title
    override fun isFree(): Boolean = true
    /**
     * Without a thumbnail, the preview id is empty and both preview dimensions are 0.
     */
    override fun getPreviewUrl(): String = data.thumbnail?.imageId ?: ""
    val previewWidth: Int = data.thumbnail?.width ?: 0
    val previewHeight: Int = data.thumbnail?.height ?: 0
    override fun getIssueDate(): Date = Date(0)
    override fun getServiceName(): String? = null
    override fun getIssueVersion(): Int = 0
    override fun getSchedule(): String? = null
    override fun isRadioSupported(): Boolean = false
    override fun getExpungeVersion(): String = ""
    override fun getEnableSmart(): Boolean = false
    override fun hasSupplements(): Boolean = false
}
