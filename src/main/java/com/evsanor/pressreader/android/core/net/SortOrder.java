package com.evsanor.pressreader.android.core.net;

/**
 * Order of article search results; sent as the request's SortOrder parameter.
 */
public enum SortOrder {
    Relevance,
    Date
}
