package com.evsanor.pressreader.android.publications.model

import app.service.ServiceDetails
import java.io.Serializable
import java.util.Date

/**
 * Wraps a Document as ServiceDetails; fields Document lacks get fixed defaults such as Date(0) and
 * version 0.
 */
data class FeaturedDocument(val data: Document) : ServiceDetails, Serializable {
    override val cid: String = data.id.toString()
    override val title: String? = data.title
    override val isFree: Boolean = true
    /**
     * Without a thumbnail, previewUrl is empty and both preview sizes are 0.
     */
    override val previewUrl: String = data.thumbnail?.imageId ?: ""
    val previewWidth: Int = data.thumbnail?.width ?: 0
    val previewHeight: Int = data.thumbnail?.width ?: 0
    override val issueDate: Date = Date(0)
    override val serviceName: String? = null
    override val issueVersion: Int = 0
    override val schedule: String? = null
    override val isRadioSupported: Boolean = false
    override val expungeVersion: String = ""
    override val enableSmart: Boolean = false
    override fun hasSupplements(): Boolean = false
}
