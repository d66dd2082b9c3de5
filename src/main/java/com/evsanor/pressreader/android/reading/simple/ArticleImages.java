package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import app.analytics.DimensionUtils;
import app.article.Article2;
import app.odyssey.Odyssey;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * The strip of an article's pictures shown below its text (those not placed inline and not the
 * cover), one under the other at the text width; a tap on one asks the listener to show it.
 */
public class ArticleImages extends LinearLayout {

    public interface Listener {
        void showImage(Article2 image);
    }

    /** Image address lookups of the pictures shown; cleared when the images change or the view is released. */
    public final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    private Listener listener;

    public ArticleImages(Context context) {
        this(context, null);
    }

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows the pictures in order, skipping current (the cover shown above the text). Each is
     * maxWidth wide with the height its region's proportions give; the address is looked up off
     * the main thread (it may need the service's image root).
     */
    public void setImages(List<Article2> images, Article2 current, Odyssey odyssey, int maxWidth) {
        subscriptions.clear();
        removeAllViews();
        if (images == null) {
            return;
        }
        int spacing = DimensionUtils.dpToPx(8);
        for (final Article2 image : images) {
            if (image == null || image.equals(current)) {
                continue;
            }
            final ImageView view = new ImageView(getContext());
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (image.rect != null && image.rect.width > 0 && image.rect.height > 0) {
                height = (int) ((long) maxWidth * image.rect.height / image.rect.width);
            }
            LayoutParams params = new LayoutParams(maxWidth > 0 ? maxWidth : ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.topMargin = spacing;
            addView(view, params);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.showImage(image);
                }
            });
            subscriptions.add(Maybe.fromCallable(image::getUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(url -> Glide.with(view).load(url).into(view), error -> Logger.warn("ArticleImages", error)));
        }
    }
}
