package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.article.Article;
import app.article.RectParser;
import app.odyssey.Odyssey;
import app.service.NetworkUtils;
import ep.odyssey.PdfDocument;

/**
 * The thumbnail of the issue page an article is on, shown beside the article (tap: open the page).
 * A new page slides in from the side the reader moves to; the page image comes from the page URL,
 * or, offline, from the downloaded issue's PDF when the controller has the page.
 */
public class AnimatedPagePreview extends ImageView {
    private static final long SLIDE_DURATION = 300L;

    private Odyssey pdfDocumentController;

    public AnimatedPagePreview(Context context) {
        super(context);
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPdfDocumentController(Odyssey controller) {
        this.pdfDocumentController = controller;
    }

    /**
     * Shows the page of the article: {@code forward} tells that the reader moved on to a later
     * article (the page comes in from the right, else from the left), {@code animate} false shows
     * it in place.
     */
    public void showPage(Article article, String pageUrl, boolean forward, boolean animate) {
        animate().cancel();
        setVisibility(VISIBLE);
        Bitmap local = !NetworkUtils.isNetworkConnected() ? renderLocalPage(article) : null;
        if (local != null) {
            Glide.with(getContext()).clear(this);
            setImageBitmap(local);
        } else if (pageUrl != null) {
            Glide.with(getContext()).load(pageUrl).into(this);
        }
        if (animate) {
            float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().density * 48;
            setTranslationX(forward ? width : -width);
            setAlpha(0f);
            animate().translationX(0f).alpha(1f).setDuration(SLIDE_DURATION).setListener(null).start();
        } else {
            setTranslationX(0f);
            setAlpha(1f);
        }
    }

    /**
     * Fades the preview from {@code fromAlpha} to {@code toAlpha} over {@code duration} ms and then
     * gives it {@code visibility} (View.GONE to hide it); a duration of 0 applies it at once.
     */
    public void animateVisibility(final int visibility, long duration, float fromAlpha, float toAlpha) {
        animate().cancel();
        if (duration <= 0) {
            setAlpha(toAlpha);
            setVisibility(visibility);
            return;
        }
        setAlpha(fromAlpha);
        animate().alpha(toAlpha).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(visibility);
            }
        }).start();
    }

    /** The article's page rendered from the issue PDF at the preview's height; null when not there. */
    private Bitmap renderLocalPage(Article article) {
        Odyssey controller = pdfDocumentController;
        if (controller == null || article == null || article.page == null) {
            return null;
        }
        int index = article.page.pageIndex - 1;
        PdfDocument document = controller.getDocument(index);
        RectParser size = article.page.pageSize;
        if (document == null || size == null || size.width <= 0 || size.height <= 0) {
            return null;
        }
        int height = getHeight() > 0 ? getHeight() : Math.round(getResources().getDisplayMetrics().density * 64);
        float scale = height / (float) size.height;
        int width = Math.max(1, Math.round(size.width * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (!document.renderPageToBitmap(bitmap, index, scale, scale)) {
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }
}
