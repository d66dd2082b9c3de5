package lormerex

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.article.Article
import app.translation.Translator
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode
import reader.ArticleViewBuilder

/**
 * Pages of the article pager (ArticlesView): one full-size article view per article of [items],
 * or only [startArticle] in single mode (an article opened alone, or full screen).
 */
class ArticlesAdapter(
    var service: Service?,
    var startArticle: Article,
    var singleMode: Boolean,
    val mode: SmartFlowMode,
    val builder: ArticleViewBuilder,
    val postTranslation: Translator.Language?
) : RecyclerView.Adapter<ArticlesAdapter.ViewHolder>() {

    val items: MutableList<Article> = ArrayList()

    /** A page: a full-size frame holding the article view (the view sizes its frame, ArticleDetailsView.updateHashtagAndLayout). */
    class ViewHolder(val articleView: ArticleDetailsView, page: FrameLayout) : RecyclerView.ViewHolder(page)

    fun getArticle(position: Int): Article = if (singleMode) startArticle else items[position]

    override fun getItemCount(): Int = if (singleMode) 1 else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = builder.createView()
        val page = FrameLayout(parent.context)
        page.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        page.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return ViewHolder(view, page)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val article = getArticle(position)
        // The translation asked for applies to the article the pager was opened with.
        val translation = if (article === startArticle) postTranslation else null
        holder.articleView.bindArticle(article, service, null, null, mode, translation)
        builder.onViewBound(holder.articleView, position)
    }
}
