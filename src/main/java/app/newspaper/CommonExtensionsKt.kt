/*
 * Shared helpers: checks that classify a possibly null Resource state, a merge that folds two
 * states into one with a paired value, view and context shortcuts, a feed adapter factory, and
 * bundle access checks. The state checks treat Cached as the loading state. mergeStates builds on
 * those checks and on zipToPair, getErrorMessage and isStale. The user bundle access check falls
 * back to the catalog bundle check when a user bundle lists no items. JvmName sets the Java class
 * name through which Java code calls these top-level functions.
 */
@file:JvmName("CommonExtensionsKt")
package app.newspaper

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import app.bundles2.UserBundleProduct
import app.home.feed.FeedAdapter
import app.home.feed.SecondaryFeedAdapter
import app.home.feed.TertiaryFeedAdapter
import app.livedata.OnLayoutChangeListener
import app.service.Resource
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.BundleStatus
import tuples.Quad

/**
 * Null, Idle and Cached all give false, so this is true only once a load has finished, either well
 * or with a failure.
 */
fun Resource<*>?.isDataOrError(): Boolean {
    return this is Resource.Success<*> || this is Resource.Failure
}

fun Resource<*>?.isError(): Boolean = this is Resource.Failure
fun Resource<*>?.isSuccess(): Boolean = this is Resource.Success<*>
/**
 * A null receiver counts as idle, so a state that has not been set yet reads the same as Idle.
 */
fun Resource<*>?.isIdle(): Boolean = this == null || this is Resource.Idle<*>
fun Resource<*>?.isLoading(): Boolean = this is Resource.Cached<*>
/**
 * True for Idle and Failure but false for null, so this is not the same as isDataOrError.
 */
fun Resource<*>?.isCompleted(): Boolean = this != null && this !is Resource.Success<*> && this !is Resource.Cached<*>
/**
 * This checks the held value, not the state type, so a Failure or Cached that still carries an
 * earlier value also counts.
 */
fun Resource<*>?.hasData(): Boolean = this != null && value != null
/** True when the state must be (re)loaded: nothing yet (null or Idle) or a failure; false while loading or loaded. */
fun Resource<*>?.needsLoad(): Boolean = this == null || this is Resource.Idle<*> || this is Resource.Failure
/** True when a load may start: nothing is held yet, no load is running and the last one did not succeed. */
fun Resource<*>?.canLoad(): Boolean = needsLoad()

/**
 * This keeps any value already held while loading. A null receiver gives an empty Cached.
 */
fun <T> Resource<T>?.toLoadingState(): Resource.Cached<T> = this?.cached() ?: Resource.Cached()

// Idle takes precedence over loading, loading over failure, failure over success.
fun <T, D> mergeStates(first: Resource<T>, second: Resource<D>): Resource<Pair<T?, D?>> {
    // Idle is checked before the other states, so an Idle on either side drops the other side's
    // value.
    if (first is Resource.Idle<*> || second is Resource.Idle<*>) return Resource.Idle()
    return when {
        // For example, Cached(a) merged with Failure(b) gives Cached(Pair(a, b)), and the failure
        // is hidden until loading ends.
        first.isLoading() || second.isLoading() -> Resource.Cached(first.zipToPair(second))
        // For example, Success(1) merged with Failure("x", recoverable = true) gives Failure("x",
        // true, Pair(1, null)).
        first.isError() || second.isError() -> Resource.Failure(
                message = first.getErrorMessage(second),
                recoverable = first.isStale(second),
                value = first.zipToPair(second)
        )
        else -> Resource.Success(first.zipToPair(second))
    }
}

fun <T, D> Resource<T>.zipToPair(second: Resource<D>): Pair<T?, D?> = Pair(value, second.value)
fun <T, D, P, A> Resource<T>.zipToQuad(b: Resource<D>, c: Resource<P>, d: Resource<A>): Quad<T?, D?, P?, A?> = Quad(value, b.value, c.value, d.value)

/**
 * When both states fail, the first one's message wins. When neither fails, the result is an empty
 * string.
 */
fun <T, D> Resource<T>.getErrorMessage(second: Resource<D>) = when {
    this is Resource.Failure -> message
    second is Resource.Failure -> second.message
    else -> ""
}

/**
 * This returns the recoverable flag of the first failing state, read in the same order as
 * getErrorMessage.
 */
fun <T, D> Resource<T>.isStale(second: Resource<D>) = when {
    this is Resource.Failure -> recoverable
    second is Resource.Failure -> second.recoverable
    else -> false
}

fun AndroidViewModel.getAppString(@StringRes res: Int): String = getApplication<Application>().getString(res)

fun <T> Resource<T>?.getDataOrNull(): T? = this?.value

/**
 * If the view is already laid out with no pending layout, block runs at once. Otherwise it is
 * deferred to a layout change listener.
 */
fun View.whenLaidOut(block: (View) -> Unit) {
    if (isLaidOut && !isLayoutRequested) {
        block(this)
    } else {
        addOnLayoutChangeListener(OnLayoutChangeListener(block))
    }
}

fun Context.getColorCompat(@ColorRes colorResId: Int) = ContextCompat.getColor(this, colorResId)
fun Context.getDrawableCompat(@DrawableRes drawableResId: Int) = ContextCompat.getDrawable(this, drawableResId)

fun Context.getLayoutInflater(): LayoutInflater = LayoutInflater.from(this)
fun View.getViewInflater() = context.getLayoutInflater()
fun View.getLayoutInflater(): LayoutInflater = context.getLayoutInflater()

/**
 * When feedEnabled is true this returns TertiaryFeedAdapter, and otherwise SecondaryFeedAdapter.
 */
fun createSyncStrategy(feedEnabled: Boolean): FeedAdapter = if (feedEnabled) TertiaryFeedAdapter() else SecondaryFeedAdapter()

fun List<Bundle>.hasTitleInBundles(cids: List<String>, isTrial: Boolean): Boolean {
    return any {
        // Only bundles at position 1 count. In trial mode those bundles must also be trial. A
        // visible bundle, or one holding the literal cid "all", grants access without matching any
        // cid. An empty list gives false.
        it.position == 1 && (!isTrial || it.isTrial) && (
                it.isVisible || it.bundleInfos.any { bundleInfo -> bundleInfo.bundleCid == "all" } ||
                it.containsAnyCid(*cids.toTypedArray())
        )
    }
}

fun List<UserBundleProduct>.haveAnyTitleInActiveBundles(cids: List<String>,
                                                        isTrial: Boolean,
                                                        newspaperSite: List<Bundle>?): Boolean {
    return any { userBundle ->
        val hasTitle = if (userBundle.bundleItems.isNotEmpty()) {
            userBundle.bundleItems.any { bundleItem -> bundleItem.cid in cids }
        } else {
            // The catalog check below does not depend on userBundle, so every item-less user
            // bundle gets the same answer, and a null catalog gives false.
            newspaperSite?.hasTitleInBundles(cids, isTrial) ?: false
        }
        // A title match is not enough on its own: the bundle must also be Active, and in trial
        // mode its product must be a trial.
        hasTitle && userBundle.status == BundleStatus.Active && (!isTrial || userBundle.bundleProduct.isTrial)
    }
}

// Java call forms of the checks above (PublicationDetailsViewModel's access check).

/** hasTitleInBundles: whether one of the bundles gives access to one of the cids. */
fun coversCids(bundles: List<Bundle>, cids: List<String>, isTrial: Boolean): Boolean = bundles.hasTitleInBundles(cids, isTrial)

/** haveAnyTitleInActiveBundles: whether an active user bundle gives access to one of the cids. */
fun coversProducts(products: List<UserBundleProduct>, cids: List<String>, isTrial: Boolean, bundles: List<Bundle>?): Boolean =
    products.haveAnyTitleInActiveBundles(cids, isTrial, bundles)

/** getDataOrNull: the resource's value, or null. */
fun <T> dataOf(resource: Resource<T>?): T? = resource.getDataOrNull()

/** mergeStates: the two states as one (idle before loading before failure before success). */
fun <T, D> merge(first: Resource<T>, second: Resource<D>): Resource<Pair<T?, D?>> = mergeStates(first, second)
