/*
 * Builds PublicationItem cells for catalog entries, using a display name, size and filter mode
 * kept here apart from the values given to the superclass.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.graphics.Point;

import app.newspaper.cells.NewspaperCell;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.api.o1_2;

import nl.a_2;

import app.service.ServiceDetails;

import app.publications.ui.NewspaperListSource;

public final class PublicationItemFactory extends NewspaperListSource {
    public final String displayName;
    public final Point size;
    public final NewspaperFilter.FilterMode filter2;

    /**
     * The first argument is not stored. str, point and filterMode are kept in this class's own
     * fields, while str2, point2 and filterMode2 go to NewspaperListSource.
     */
    public PublicationItemFactory(SearchResultsArticlesAdapter$onCreateViewHolder$view$1 searchResultsArticlesAdapter$onCreateViewHolder$view$1, String str, Point point, NewspaperFilter.FilterMode filterMode, String str2, Point point2, boolean z, a_2 subscription, NewspaperFilter.FilterMode filterMode2) {
        super(str2, point2, z, subscription, filterMode2);
        this.displayName = str;
        this.size = point;
        this.filter2 = filterMode;
    }

    @Override
    public NewspaperCell createCell(CatalogItem catalogItem) {
        o1_2.e(catalogItem, "newspaper");
        ServiceDetails details = catalogItem;
        a_2 subscription = this.subscription;
        String str = this.displayName;
        Point point = this.size;
        // The catalog item also serves as the ServiceDetails argument. The cell receives point.x
        // and point.y, false for the middle flag, and the superclass's showTitle and showBadge.
        return new PublicationItem(this, catalogItem, details, subscription, str, point.x, point.y, this.showTitle, false, this.showBadge, this.filter2);
    }
}
