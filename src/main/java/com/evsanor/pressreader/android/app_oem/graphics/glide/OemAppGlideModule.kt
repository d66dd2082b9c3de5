/*
 * Glide module for the app that sets its default image request options.
 */
package com.evsanor.pressreader.android.app_oem.graphics.glide

import android.content.Context
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.module.AppGlideModule

class OemAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Every request gets a 30 * 1000 = 30000 millisecond timeout for HTTP URL loads.
        builder.setDefaultRequestOptions(RequestOptions().set(HttpGlideUrlLoader.TIMEOUT, 30 * 1000))
    }
}
