/*
 * Glide request listener for a RadioFragment. When an image fails to load, it shows the fragment's
 * title text and hides its masthead image, skipping either view if it is null. A successful load
 * changes nothing. Only the fragment reference is kept.
 */
package app.radio4;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;

import app.issue.ArticleInfo;

public final class ArticleImageLoadListener implements com.bumptech.glide.request.RequestListener {
    public final RadioFragment fragment;

    public ArticleImageLoadListener(RadioFragment fragment, ArticleInfo articleInfo) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(GlideException e2, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        TextView titleView = this.fragment.titleView;
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        ImageView mastheadView = this.fragment.mastheadView;
        if (mastheadView != null) {
            mastheadView.setVisibility(View.GONE);
        }
        // Returning false here and in onResourceReady leaves Glide to do its usual target update,
        // rather than marking the event as consumed.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Drawable resourceAsDrawable = (Drawable) resource;
        return false;
    }
}
