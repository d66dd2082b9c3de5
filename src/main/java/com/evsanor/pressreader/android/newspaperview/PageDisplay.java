package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.article.LinkParser;
import app.article.ReaderPage;

/**
 * One page as a render view shows it: the page, its picture (null until loaded), where it sits in
 * the view, and the link the user tapped on it (drawn highlighted until the selection is cleared).
 */
public class PageDisplay {
    public final ReaderPage mPage;
    public Bitmap bitmap;
    public final RectF bounds = new RectF();
    public LinkParser selectedLink;

    public PageDisplay(ReaderPage page) {
        this.mPage = page;
    }

    /** Maps a point of the view to page units, or null when the point is outside the page. */
    public float[] toPagePoint(float x, float y) {
        if (mPage == null || mPage.pageSize == null || bounds.isEmpty() || !bounds.contains(x, y)) {
            return null;
        }
        float scale = mPage.pageSize.width / bounds.width();
        return new float[]{(x - bounds.left) * scale, (y - bounds.top) * scale};
    }

    /** Frees the picture. */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
