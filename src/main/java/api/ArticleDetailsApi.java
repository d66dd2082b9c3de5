package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.analytics4.ResponseMappers;
import app.article.Article;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** An article's full details (text, images, votes, links) from the server, by its key. */
public final class ArticleDetailsApi {

    private ArticleDetailsApi() {
    }

    /** articles/GetArticle for the key in the article's own language, parsed to an Article. */
    public static Single<Article> load(Service service, String key) {
        ApiRequest request = new ApiRequest(service, "articles/GetArticle");
        request.uriBuilder.appendQueryParameter("key", key);
        request.uriBuilder.appendQueryParameter("options", "1");
        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
        return request.execute().subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .map(reply -> (Article) ResponseMappers.ARTICLE.apply(reply));
    }
}
