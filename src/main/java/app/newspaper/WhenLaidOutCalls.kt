package app.newspaper

import android.view.View

/**
 * [whenLaidOut] in the call form with the view as first argument, for blocks that are compiled
 * function objects (their result is ignored).
 */
fun whenLaidOut(view: View, block: (View) -> Any?) {
    view.whenLaidOut { block(it) }
}
