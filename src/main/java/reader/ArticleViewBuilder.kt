package reader

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

/**
 * Makes the article views of the article pager (lormerex.ArticlesAdapter) and hears when one is
 * bound to a position.
 */
interface ArticleViewBuilder {
    fun createView(): ArticleDetailsView

    fun onViewBound(view: View, position: Int)
}
