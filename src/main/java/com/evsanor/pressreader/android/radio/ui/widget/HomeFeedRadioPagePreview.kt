/*
 * A home-feed variant of the radio page preview that always fetches the page image from a
 * thumbnail URL and covers the whole image with an even tint. Unlike the parent, it has no
 * same-page check, so each call clears both images and starts a new load. When the load completes,
 * the fog is redrawn without an article cut-out.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils

import app.api.ImageUrlProvider
import app.catalog5.ServiceProvider
import app.issue.ArticleInfo

import thumbnails.ThumbnailMode
import thumbnails.ThumbnailTask

import java.util.Locale

class HomeFeedRadioPagePreview(context: Context) : RadioPagePreview(context) {

    override fun showArticle(article: ArticleInfo) {
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)

        val executor = ThumbnailMode.getExecutor()
        var url:String? = null
        val articleModel = article.article
        if (articleModel != null) {
            val issue = articleModel.issue
            if (issue != null) {
                val service = ServiceProvider.getService("ServiceLocator.getInstance()")
                // blockingGet holds the calling thread until the base URL arrives. With no service
                // or an empty base URL, url stays null and the task is still queued with it.
                val baseUrl = service?.let { ImageUrlProvider.fetchThumbnailUrls(it).blockingGet() }
                if (!TextUtils.isEmpty(baseUrl)) {

                    // Locale.US keeps the numbers in ASCII digits whatever the device locale.
                    val queryParams = String.format(
                        Locale.US,
                        "?cid=%s&page=%s&date=%s&v=%d&height=%d",
                        issue.getYear(),
                        articleModel.page.pageIndex,
                        issue.getMonthDay(),
                        issue.getVersion(),
                        550
                    )

                    url = "$baseUrl$queryParams"
                }
            }
        }

        executor.execute(ThumbnailTask(pagePreview, url) { updateFog() })
    }

    override fun updateFog() {
        try {
            if (fogBitmap != null) {
                fogBitmap!!.recycle()
            }
            // The previous fog bitmap is recycled and a new one is sized to the preview. If
            // allocation fails, for example with zero width before layout, the fog is cleared and
            // nothing is drawn.
            fogBitmap = Bitmap.createBitmap(pagePreview.width, pagePreview.height, Bitmap.Config.ARGB_4444)
        } catch (throwable: Throwable) {
            pagePreviewFog.setImageBitmap(null)
            return
        }

        if (fogBitmap != null) {
            val canvas = Canvas(fogBitmap!!)
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // Alpha 136 of 255 gives black at roughly 53% opacity across the whole preview.
            canvas.drawARGB(136, 0, 0, 0)
            pagePreviewFog.setImageBitmap(fogBitmap)
        }
    }
}
