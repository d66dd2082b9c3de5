/*
 * Stateless two-argument function, shared through INSTANCE, that returns null and has no other
 * effect.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function2;

public final class EmptyBiFunction implements Function2 {

    public static final EmptyBiFunction INSTANCE = new EmptyBiFunction();

    public EmptyBiFunction() {

    }

    @Override
    public final Object invoke(Object i1, Object i2) {
        // Both arguments are cast to Integer, so a non-null argument of another type throws
        // ClassCastException, while null passes the cast.
        Integer first = (Integer) i1;
        Integer second = (Integer) i2;
        ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
        return null;
    }
}
