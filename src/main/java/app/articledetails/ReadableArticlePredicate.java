/*
 * RxJava filter on service-change events that lets a ServicePair through only when its first
 * service is enabled. It holds no state and is shared through INSTANCE.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import app.events.ServicePair;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import io.reactivex.functions.Predicate;

public final class ReadableArticlePredicate implements Predicate {

    public static final ReadableArticlePredicate INSTANCE = new ReadableArticlePredicate();

    public ReadableArticlePredicate() {

    }

    @Override
    public final boolean test(Object arg) {
        // Any other argument type fails this cast, so it must only filter streams of ServicePair.
        ServicePair pair = (ServicePair) arg;
        ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
        return pair.first.enabled;
    }
}
