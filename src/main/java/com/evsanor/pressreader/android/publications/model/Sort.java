package com.evsanor.pressreader.android.publications.model;

/**
 * Sort order of a hub section: by rating, alphabetically, in the catalog's own order, or by date.
 */
public enum Sort {
    Rate,
    Alpha,
    Order,
    Date
}
