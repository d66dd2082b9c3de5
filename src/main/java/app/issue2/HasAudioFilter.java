/*
 * Keeps only the ArticleInfo entries whose article has a non-empty subtitle, in their original
 * order, and returns them as a new list. It is used as an RxJava map step through the shared
 * instance. Entries with a null article are treated as having no subtitle and are dropped.
 */
package app.issue2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.issue.ArticleInfo;

import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Function;

public final class HasAudioFilter<T, R> implements Function {

    /**
     * Holds no state, so one shared instance can serve every stream that maps with it.
     */
    public static final HasAudioFilter instance = new HasAudioFilter<List<ArticleInfo>, List<ArticleInfo>>();

    @Override
    public Object apply(Object o) {
        List<ArticleInfo> radioArticles = (List<ArticleInfo>) o;
        Intrinsics.checkNotNullParameter(radioArticles, "radioArticles");
        Collection out = new ArrayList();
        Iterator iterator = radioArticles.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Article article = ((ArticleInfo) element).article;
            // TextUtils.isEmpty is true for both null and "", so a missing article or a missing
            // subtitle both exclude the entry.
            if (!TextUtils.isEmpty(article != null ? article.subtitle : null)) {
                out.add(element);
            }
        }

        return CollectionsKt.toList((List) out);
    }
}
