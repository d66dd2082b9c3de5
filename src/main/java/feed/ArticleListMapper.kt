/*
 * Flattens an array of JSON responses, each holding an Articles array, into one list of parsed
 * articles. When an entry fails to parse, the article with the same ArticleId comes from the
 * owner's layout instead.
 */
package feed

import app.article.Article
import com.google.gson.JsonElement
import io.reactivex.functions.Function
import app.article2.ArticleParser

class ArticleListMapper<T, R>(@JvmField val owner: MyLibraryFeedProvider) :
    Function<Any, Any> {

    override fun apply(args: Any): Any {
        val arrays = args as Array<*>

        val articleList = ArrayList<Article>()

        for (json in arrays) {
            val articleElements = (json as JsonElement).asJsonObject["Articles"].asJsonArray
            for (element in articleElements) {
                // Only RuntimeException is caught here; if the layout has no match, the !! throws
                // out of apply.
                try {
                    articleList.add(ArticleParser.parseArticle(element.asJsonObject))
                } catch (e: RuntimeException) {
                    // If parsing fails, take the article with the same ArticleId from the layout
                    val article = owner.layout.findArticle(element.asJsonObject["ArticleId"].asString)
                    articleList.add(article!!)
                }

            }
        }

        return articleList
    }
}
