package app.issue2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import api.NullChecks;
import app.article.Article;
import app.issue.ArticleInfo;

import collections.ListUtils;

import functions.MappingFunction;

public final class HasAudioFilter<T, R> implements MappingFunction {

    public static final HasAudioFilter instance = new HasAudioFilter<List<ArticleInfo>, List<ArticleInfo>>();

    @Override
    public Object apply(Object o) {
        List<ArticleInfo> radioArticles = (List<ArticleInfo>) o;
        NullChecks.checkParameterNotNull(radioArticles, "radioArticles");
        Collection out = new ArrayList();
        Iterator iterator = radioArticles.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Article article = ((ArticleInfo) element).article;
            if (!TextUtils.isEmpty(article != null ? article.subtitle : null)) {
                out.add(element);
            }
        }

        return ListUtils.toList((List) out);
    }
}
