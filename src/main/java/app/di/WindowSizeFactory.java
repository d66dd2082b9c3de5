/*
 * Builds an article preview layout manager sized to the app's screen, minus the status bar height.
 */
package app.di;

import android.content.Context;
import android.graphics.Point;

import app.preview.ArticlePreviewLayoutManager;
import app.analytics.DimensionUtils;

public class WindowSizeFactory {
    public final ArticlePreviewLayoutManager createSize(Context context) {
        Point screenSize = DimensionUtils.screenSize(AppComponent2.getInstance().appContext);
        // For example, a 1080×2400 screen with a 66-pixel status bar gives 1080×2334.
        screenSize.y -= DimensionUtils.statusBarHeight(context);
        return new ArticlePreviewLayoutManager(context, screenSize.x, screenSize.y);
    }
}
