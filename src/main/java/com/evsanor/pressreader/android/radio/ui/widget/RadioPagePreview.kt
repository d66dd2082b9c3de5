/*
 * A FrameLayout that shows one page of an issue with a dark fog over everything except the current
 * article. showArticle picks the image source in this order: a page document from Odyssey, then a
 * network thumbnail, then page bitmaps stored for the library item. The two asynchronous loaders
 * call updateFog once the image is in. updateFog scales the article's bounds to the preview, cuts
 * a rounded hole out of the fog and animates from the previous bounds. issue must be set before
 * either method runs.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem

import app.odyssey.Odyssey

import animation.FogBitmapEvaluator

import app.article.Issue
import app.issue.ArticleInfo
import app.issue.IssueCatalog
import app.service.NetworkUtils

import app.analytics.DimensionUtils
import thumbnails.PageBitmaps
import thumbnails.PdfThumbnailTask
import thumbnails.ThumbnailMode
import thumbnails.ThumbnailTask

import java.util.Locale

import kotlin.math.ceil

open class RadioPagePreview : FrameLayout {

    var pagePreview: ImageView
    var pagePreviewFog: ImageView
    private var fogBounds: RectF? = null
    private var animator: ValueAnimator? = null
    var fogBitmap: Bitmap? = null
    /**
     * Starts at -1 so the first showArticle call always loads a page.
     */
    private var pageNumber = -1
    var odyssey: Odyssey? = null

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(context).inflate(R.layout.radio_page, this)
        pagePreview = findViewById(R.id.page_preview)
        pagePreviewFog = findViewById(R.id.page_preview_fog)
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so callers
     * must set it before showArticle or updateFog.
     */
    lateinit var issue: IssueCatalog
    var libraryItem: LibraryItem? = null

    open fun showArticle(article: ArticleInfo) {
        val page = article.pageNumber
        // A repeat call for the page already shown keeps the image and fog. Moving the cut-out
        // within a page goes through updateFog or refresh.
        if (page == pageNumber) return
        pageNumber = page
        // With fogBounds cleared, the next updateFog shows the fog at once instead of animating
        // from the previous page's rectangle.
        fogBounds = null
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)
        val pageInfo = issue.pageInfos[pageNumber]
        val aspectRatio = pageInfo.width.toFloat() / pageInfo.height.toFloat()
        val odyssey1 = odyssey
        if (odyssey1 != null && odyssey1.hasPage(pageNumber)) {
            val executor = ThumbnailMode.getExecutor()
            // The requested width is the preview height times the aspect ratio; a 1000×1500 page
            // in a 600 px tall preview gives 600 × 0.667 = 400.
            val task = PdfThumbnailTask(
                odyssey1.getPageDocument(pageNumber), pagePreview, libraryItem,
                pageNumber, (pagePreview.height * aspectRatio).toInt()
            ) {
                updateFog()
            }
            executor.execute(task)
        } else if (NetworkUtils.isNetworkConnected()) {
            val height = pagePreview.height
            val pageWidth: Int
            // Taking a 0.667 aspect ratio: a 900 px height gives 600 > 500, so the width comes
            // from 480 / 0.667 = 720. A 600 px height gives 400, so the height itself is used. The
            // 1000 cap applies only when the aspect ratio is below 0.5.
            if (height * aspectRatio > 500.0f) {
                val t = (480 / aspectRatio).toInt()
                pageWidth = DimensionUtils.toThumbnailSize(t)
            } else if (height > 1000) {
                pageWidth = DimensionUtils.toThumbnailSize(1000)
            } else {
                pageWidth = DimensionUtils.toThumbnailSize(height)
            }
            val str = Issue(issue.issueId, issue.issueTitle).buildPageUrl(issue.service, pageNumber, pageWidth)
            ThumbnailMode.getExecutor().execute(ThumbnailTask(pagePreview, str) { updateFog() })
        } else if (libraryItem != null) {
            var pagePreviewBitmap: Bitmap? = null
            val bitmaps: Array<Bitmap?>? =
                PageBitmaps.loadPageBitmaps(libraryItem!!.getDataPath(), pageNumber)
            // Layers are drawn at the origin onto a canvas sized by the first bitmap, later ones
            // over earlier ones. With no usable first layer the preview is cleared, and this
            // branch does not call updateFog.
            if (bitmaps != null && bitmaps.size != 0 && bitmaps.get(0) != null) {
                val width = bitmaps.get(0)!!.width
                val height = bitmaps.get(0)!!.height
                pagePreviewBitmap = Bitmap.createBitmap(width, height, bitmaps.get(0)!!.config)
                val canvas = Canvas(pagePreviewBitmap)
                for (b in bitmaps) {
                    if (b != null) {
                        canvas.drawBitmap(b, Matrix(), null)
                    }
                }
            }
            pagePreview.setImageBitmap(pagePreviewBitmap)
            pagePreview.visibility = View.VISIBLE
        }
    }

    /** Shows the article's page (showArticle), in the form the radio screen's Java observers call. */
    fun bind(article: ArticleInfo) = showArticle(article)

    /** Redraws the fog over the current article once the page image is in (updateFog). */
    fun refresh() = updateFog()

    open fun updateFog() {
        // The article comes from the issue's current section and page indexes, not from
        // pageNumber.
        val article =
            issue.getArticle(issue.sectionIndex, issue.pageIndex)
        if (article != null) {
            val pageInfo = issue.pageInfos[pageNumber]
            // The scale maps page units to preview pixels: a 600 px preview of a 1000×1500 page
            // gives 0.4 and a 400×600 fog. A zero height before layout gives 0, so the method
            // returns.
            val scale = pagePreview.height.toDouble() / pageInfo.height.toDouble()
            if (scale <= 0) return
            val width = ceil((pageInfo.width * scale)).toInt()
            val height = ceil((pageInfo.height * scale)).toInt()
            // The existing bitmap is reused while its size matches, so moving between articles on
            // the same page does not allocate.
            if (fogBitmap == null || fogBitmap!!.width != width || fogBitmap!!.height != height) {
                try {
                    fogBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
                } catch (throwable: Throwable) {
                    pagePreviewFog.setImageBitmap(null)
                    return
                }
            }
            if (fogBitmap != null) {
                val oldFogBounds = fogBounds
                // The old bounds are kept so the fog can animate from the previous article's
                // rectangle to the new one.
                fogBounds = article.bounds.toScaledRect(scale.toFloat())
                val rounds = Path()
                if (fogBounds != null)
                    rounds.addRoundRect(fogBounds!!, 4f, 4f, Path.Direction.CW)
                // Darken the whole page except the article's bounds
                val canvas = Canvas(fogBitmap!!)
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                // Both clip calls leave only the area outside the rounded article rectangle
                // drawable, so the tint below skips the article.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutPath(rounds)
                } else {
                    canvas.clipPath(rounds, Region.Op.XOR)
                }
                canvas.drawARGB(136, 0, 0, 0)
                // Any running animation is cancelled first, so two animators never drive the fog
                // view at once.
                if (animator != null) {
                    animator!!.cancel()
                }
                // The first fog after a page change appears at once. Later moves are animated over
                // 750 ms by FogBitmapEvaluator, which goes from the old bounds to the new ones.
                if (oldFogBounds == null){
                    pagePreviewFog.setImageBitmap(fogBitmap)
                }
                else {
                    animator =
                        ValueAnimator.ofObject(FogBitmapEvaluator(pagePreviewFog, fogBitmap!!), oldFogBounds, fogBounds)
                            .setDuration(750)
                    animator?.start()
                }
            }
        }
    }
}
