/*
 * Turns a search request's text and its data options into the query string of a search/GetArticles
 * call and returns the raw JSON reply. Each optional filter is added only when its option is
 * non-empty, while SearchText, SearchIn, OrderBy, RowNumber and PageSize are always sent. Dates go
 * either as an explicit StartDate and StopDate pair or as a named Range, never both.
 */
package app.api;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.SortOrder;


import app.di.AppComponent2;
import app.catalog5.ServiceProvider;
import io.reactivex.Single;

public final class ArticleSearch {


    public static final Single<JsonElement> searchArticles(search.SearchRequest params, int pageSize, int page, SortOrder sorting) {
        ApiRequest request = new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"), "search/GetArticles");
        String value = params.getText();
        // A null text is sent as an empty SearchText rather than left out.
        if (value == null) {
            value = "";
        }

        request.uriBuilder.appendQueryParameter("SearchText", value);
        // SearchIn falls back to "ALL" when the option is absent.
        value = params.data.optString("in", "ALL");
        if (value == null) {
            value = "";
        }

        request.uriBuilder.appendQueryParameter("SearchIn", value);
        if (!TextUtils.isEmpty(params.data.optString("author"))) {
            value = params.data.optString("author");
            if (value == null) {
                value = "";
            }

            request.uriBuilder.appendQueryParameter("searchAuthor", value);
        }

        value = params.data.optString("languages");
        // Languages is also skipped when the option holds the four-letter text null.
        if (!TextUtils.isEmpty(value) && !kotlin.jvm.internal.Intrinsics.areEqual(value, "null")) {
            if (value == null) {
                value = "";
            }

            request.uriBuilder.appendQueryParameter("Languages", value);
        }

        if (!TextUtils.isEmpty(params.data.optString("newspapers"))) {
            value = params.data.optString("newspapers");
            if (value == null) {
                value = "";
            }

            request.uriBuilder.appendQueryParameter("Newspapers", value);
        }

        if (!TextUtils.isEmpty(params.data.optString("countries"))) {
            value = params.data.optString("countries");
            if (value == null) {
                value = "";
            }

            request.uriBuilder.appendQueryParameter("Countries", value);
        }

        String text;
        // If either bound is non-empty, both parameters are sent, the missing one as an empty
        // string, and Range is left out.
        if (!TextUtils.isEmpty(params.data.optString("start")) || !TextUtils.isEmpty(params.data.optString("stop"))) {
            text = params.data.optString("start");
            if (text == null) {
                text = "";
            }

            request.uriBuilder.appendQueryParameter("StartDate", text);
            text = params.data.optString("stop");
            if (text == null) {
                text = "";
            }

            request.uriBuilder.appendQueryParameter("StopDate", text);
        } else {
            // Without bounds the Range option is sent, defaulting to "Anytime".
            value = params.data.optString("date", "Anytime");
            if (value == null) {
                value = "";
            }

            request.uriBuilder.appendQueryParameter("Range", value);
        }

        if (!TextUtils.isEmpty(params.data.optString("hideSimilar"))) {
            value = params.data.optString("hideSimilar");
            if (value == null) {
                value = "";
            }

            request.uriBuilder.appendQueryParameter("HideSame", value);
        }

        if (!TextUtils.isEmpty(params.data.optString("hideSnippets"))) {
            value = params.data.optString("hideSnippets");
            if (value == null) {
                value = "";
            }

            request.uriBuilder.appendQueryParameter("HideSnippets", value);
        }

        // Any order other than Relevance, including null, sends "Date".
        value = sorting == SortOrder.Relevance ? "Relevance" : "Date";
        request.uriBuilder.appendQueryParameter("OrderBy", value);
        // RowNumber is the offset of the first row: pageSize 20 and page 3 give 60, and page 0
        // gives 0, so pages count from zero. The product is int arithmetic and wraps past
        // Integer.MAX_VALUE.
        text = String.valueOf(pageSize * page);
        if (text == null) {
            text = "";
        }

        request.uriBuilder.appendQueryParameter("RowNumber", text);
        text = String.valueOf(pageSize);
        if (text == null) {
            text = "";
        }

        request.uriBuilder.appendQueryParameter("PageSize", text);
        return request.execute();
    }


}
