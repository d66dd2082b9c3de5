package app.radio4;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;

import app.issue.ArticleInfo;

public final class ArticleImageLoadListener implements b4.g_2 {
    public final RadioFragment fragment;

    public ArticleImageLoadListener(RadioFragment fragment, ArticleInfo articleInfo) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(GlideException e2, Object model, c4.k_2 target, boolean isFirstResource) {
        TextView titleView = this.fragment.titleView;
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        ImageView mastheadView = this.fragment.mastheadView;
        if (mastheadView != null) {
            mastheadView.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean f(Object resource, Object model, c4.k_2 target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        Drawable resourceAsDrawable = (Drawable) resource;
        return false;
    }
}
