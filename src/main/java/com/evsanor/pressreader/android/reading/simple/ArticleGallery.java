package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The full-screen gallery of an article's images: one page per image, swiped sideways; shown in a dialog of
 * the article details view, which sets its adapter and the tapped image as the current page.
 */
public class ArticleGallery extends ViewPager {

    public ArticleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
