package coordinator;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import scroll.ScrollCoordinator;

/**
 * The article toolbar over a cover image: transparent while the cover shows, turning opaque as the
 * text scrolls over it (the given views fade in with it). Without a cover the toolbar stays opaque.
 */
public class ToolbarCoordinator implements ScrollCoordinator {
    public final Toolbar toolbar;
    public final boolean hasCover;
    public final List<View> fadingViews;

    public ToolbarCoordinator(Toolbar toolbar, boolean hasCover, int scrollY, List<View> fadingViews) {
        this.toolbar = toolbar;
        this.hasCover = hasCover;
        this.fadingViews = fadingViews;
        onScrolled(scrollY);
    }

    @Override
    public void onScrolled(int scrollY) {
        float alpha = 1f;
        if (hasCover) {
            // Opaque once the text has scrolled by the toolbar's height over the cover.
            int range = Math.max(1, toolbar.getHeight());
            alpha = Math.min(1f, Math.max(0f, (float) scrollY / range));
        }
        Drawable background = toolbar.getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.round(alpha * 255));
        }
        for (View view : fadingViews) {
            view.setAlpha(alpha);
        }
    }
}
