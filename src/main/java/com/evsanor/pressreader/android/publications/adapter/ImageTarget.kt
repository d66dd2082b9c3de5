/*
 * Adapts a Glide bitmap load to a plain callback: Glide decodes to the width and height given,
 * then onResourceReady passes the bitmap straight to callback.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageTarget(
    val callback: (Bitmap) -> Unit,
    maxPixels: Int,
    width: Int,
    height: Int
) : CustomTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
