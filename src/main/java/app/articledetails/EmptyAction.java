/*
 * Stateless no-argument function that does nothing and returns null, shared through INSTANCE so
 * one object can serve every caller needing a do-nothing callback.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function0;

public final class EmptyAction implements Function0 {

    public static final EmptyAction INSTANCE = new EmptyAction();

    public EmptyAction() {

    }

    @Override
    public final Object invoke() {
        // reading the static field makes sure ArticleDetailsView is initialized
        ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
        return null;
    }
}
