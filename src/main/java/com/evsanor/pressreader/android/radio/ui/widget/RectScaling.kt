package com.evsanor.pressreader.android.radio.ui.widget

import android.graphics.RectF
import app.article.RectParser

/**
 * The rectangle in preview pixels: page units times scale (the preview's height over the page's).
 */
fun RectParser.toScaledRect(scale: Float): RectF =
    RectF(left * scale, top * scale, (left + width) * scale, (top + height) * scale)
