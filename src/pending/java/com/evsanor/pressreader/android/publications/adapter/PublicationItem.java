package com.evsanor.pressreader.android.publications.adapter;

import android.content.Context;

import app.newspaper.cells.NewspaperCell;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.di.AppComponent2;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;

import app.service.ServiceDetails;

/**
 * A newspaper cell that marks storageHelper dirty each time it is opened.
 */
public final class PublicationItem extends NewspaperCell {
    @Override
    public void open(Context context, boolean z) {
        // Runs after the base open, on every open, whatever z is.
        super.open(context, z);
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        instance.storageHelper.setDirty(true);
    }

    public PublicationItem(PublicationItemFactory publicationItemFactory, CatalogItem catalogItem, ServiceDetails serviceDetails, CompositeDisposable subscription, String str, int i, int i2, boolean z, boolean z2, boolean z3, NewspaperFilter.FilterMode filterMode) {
        super(serviceDetails, subscription, str, i, i2, z, z2, z3, filterMode);
    }
}
