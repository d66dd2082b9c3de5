package com.evsanor.pressreader.android.view;

import java.util.Locale;

/**
 * The web pages the app shows in its web content views (banners of the home and explore screens,
 * the order page of a publication, the library page, the first and the next page of a series).
 */
public enum ValueSequence {
    HOME, EXPLORE, ORDER, LIBRARY, PAGE_0, PAGE_N1;

    /** The page's name as its URL and cache file name carry it. */
    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
