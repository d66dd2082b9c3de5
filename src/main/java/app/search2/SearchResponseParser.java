/*
 * Turns a JSON article-search response into a list of FeedItems for SearchViewModel3's v2 search,
 * and writes paging and query state back into that view model as a side effect. It stores
 * continuationToken, then sets queryTokens to the search text followed by any tokens the response
 * lists, and finally parses each element of items with FeedItemParser. searchArticles applies it
 * after its retries, so these view-model writes happen once per successful response.
 */
package app.search2;

import kotlin.jvm.internal.Intrinsics;
import app.feed.items.FeedItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.collections.CollectionsKt;
import logging.Logger;
import search.SearchParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Function;

public final class SearchResponseParser<T, R> implements Function {

    public SearchResponseParser(SearchViewModel3 searchRepository) {

        this.viewModel = searchRepository;
    }


    @Override
    public final java.lang.Object apply(java.lang.Object obj) {
        JsonElement response = (JsonElement)obj;
        Intrinsics.checkNotNullParameter(response, "response");
        SearchViewModel3 searchViewModel3 = this.viewModel;
        JsonObject jObject = response.getAsJsonObject();
        Intrinsics.checkNotNullExpressionValue(jObject, "response.asJsonObject");
        ArrayList<FeedItem> articles = new ArrayList<>();
        if (jObject.has("continuationToken")) {
            JsonElement element = jObject.get("continuationToken");
            Intrinsics.checkNotNullExpressionValue(element, "jObject.get(\"continuationToken\")");
            // The token must be numeric; when the key is absent the previous value is kept, and
            // loadMoreResults sends it back as ContinuationToken.
            searchViewModel3.continuationToken = element.getAsInt();
        }

        SearchParams params = searchViewModel3.searchArticleParams;
        if (params == null) {
            // searchArticleParams must be set before a response is mapped; if it is null, this
            // throws Kotlin's UninitializedPropertyAccessException.
            Intrinsics.throwUninitializedPropertyAccessException("searchArticleParams");
        }
        // The typed text always comes first: text tax with response tokens taxes and taxed gives
        // tax, taxes, taxed.
        List queryTokens = CollectionsKt.mutableListOf(new String[]{params.params.getText()});
        if (jObject.has("queryTokens")) {
            JsonElement element = jObject.get("queryTokens");
            Intrinsics.checkNotNullExpressionValue(element, "jObject.get(\"queryTokens\")");

            JsonArray tokenArray = element.getAsJsonArray();
            Intrinsics.checkNotNullExpressionValue(tokenArray, "jObject.get(\"queryTokens\u2026             .asJsonArray");
            // Sized to the array's length, so the copy does not grow while tokens are added.
            ArrayList tokens = new ArrayList(CollectionsKt.collectionSizeOrDefault(tokenArray, 10));

            Iterator it = tokenArray.iterator();
            while (it.hasNext()) {
                JsonElement token = (JsonElement)it.next();
                Intrinsics.checkNotNullExpressionValue(token, "it");
                String text = token.getAsString();
                tokens.add(text);
            }
            queryTokens.addAll(tokens);
        }

        // Replaced on every response, so a response without queryTokens leaves only the search
        // text.
        searchViewModel3.queryTokens = queryTokens;

        if (jObject.has("items")) {
            JsonElement element = jObject.get("items");
            Intrinsics.checkNotNullExpressionValue(element, "jObject.get(\"items\")");
            // A missing, non-array or empty items value yields an empty list rather than an error.
            if (element.isJsonArray() && element.getAsJsonArray().size() > 0) {
                app.api.FeedItemParser parser = new app.api.FeedItemParser(4);
                Iterator it = element.getAsJsonArray().iterator();
                while (it.hasNext()) {
                    JsonElement article = (JsonElement)it.next();
                    // A failing article is logged and skipped, and a null parse result is dropped,
                    // so one bad entry does not fail the whole page.
                    try {
                        Intrinsics.checkNotNullExpressionValue(article, "article");
                        FeedItem item = parser.parseArticle(article.getAsJsonObject(), true);
                        if (item != null) {
                            articles.add(item);
                        }
                    } catch (Throwable t) {
                        Logger.logError("SearchRepository", t);
                    }
                }
            }
        }
        return (java.lang.Object)articles;
    }
    public final SearchViewModel3 viewModel;
}
