package app.ads

import android.content.Context
import android.view.View
import ads.AdItem

/**
 * createNewspaperView in the form Kotlin callers use: only the size callback is given, the
 * pre-load, ready and fail callbacks take their defaults (as AdProvider.DefaultImpls does for Java).
 */
fun AdProvider.createNewspaperView(context: Context, item: AdItem, onAdSize: (Int, Int) -> Unit): View =
    createNewspaperView(
        context, item, onAdSize,
        { DefaultPreLoadAction.instance.invoke() }, { DefaultReadyAction.instance.invoke() }, { DefaultFailAction.instance.invoke() },
    )
