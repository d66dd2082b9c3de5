/*
 * Issues two article reads through ApiRequest: one fetches a single article and parses it, and the
 * other returns the raw JSON for a batch of articles.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.Collection;
import java.util.Map;

import app.article.Article;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class ArticleApi {

    public static Single<Article> getArticle(Service service, String id){
        ApiRequest _request = new ApiRequest(service,
                "v1/articles/" + id);

        _request.uriBuilder.appendQueryParameter("confirm", "true");
        // articleFields is sent as the decimal text of Integer.MAX_VALUE, 2147483647.
        _request.uriBuilder.appendQueryParameter("articleFields",Integer.toString(Integer.MAX_VALUE));

        // observeOn moves the parse step (ApiMapper.parseSettings, kind 2) onto the io scheduler.
        return _request.execute()
                .observeOn(Schedulers.io())
                .map(ApiMapper.parseSettings);
    }


    public static Single<JsonElement> getItems(Service service, Collection<String> ids,
                                                 String viewType, Map<String, String> params){
        StringBuilder articlesBuilder = new StringBuilder();
        // Every id gets a trailing comma, so ids "a" and "b" give "a,b," and an empty collection
        // gives an empty value.
        for (String id : ids)
            articlesBuilder.append(id).append(",");

        ApiRequest _request = new ApiRequest(service,
                "articles/GetItems");

        _request.uriBuilder.appendQueryParameter("articles", articlesBuilder.toString());
        _request.uriBuilder.appendQueryParameter("pages", "");
        _request.uriBuilder.appendQueryParameter("options", "1");
        _request.uriBuilder.appendQueryParameter("comment", "LatestByAll");
        _request.uriBuilder.appendQueryParameter("viewType", viewType == null ? "" : viewType);
        // Extra params go through addParameter after the fixed ones, and a null map adds nothing.
        if (params != null){
            for (String key : params.keySet())
                _request.addParameter(key, params.get(key));
        }
        return _request.execute();
    }
}
