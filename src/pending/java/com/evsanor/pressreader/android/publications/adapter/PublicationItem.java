/*
 * A newspaper cell that, when opened, also marks the service locator's storage helper as dirty
 * after the normal open behavior.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.content.Context;

import app.newspaper.cells.NewspaperCell;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import di.ServiceLocator;

import app.api.o1_2;

import nl.a_2;

import app.service.ServiceDetails;

public final class PublicationItem extends NewspaperCell {
    @Override
    public void open(Context context, boolean z) {
        // super.open runs first, so the dirty flag is set only if it returns without throwing.
        super.open(context, z);
        ServiceLocator instance = ServiceLocator.getInstance();
        o1_2.d(instance, "ServiceLocator.getInstance()");
        instance.storageHelper.setDirty(true);
    }

    /**
     * The factory and catalog item arguments are not passed on; only the remaining values reach
     * NewspaperCell.
     */
    public PublicationItem(PublicationItemFactory publicationItemFactory, CatalogItem catalogItem, ServiceDetails serviceDetails, a_2 subscription, String str, int i, int i2, boolean z, boolean z2, boolean z3, NewspaperFilter.FilterMode filterMode) {
        super(serviceDetails, subscription, str, i, i2, z, z2, z3, filterMode);
    }
}
