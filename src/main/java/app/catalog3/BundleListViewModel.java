/*
 * Declares the contract for a bundle list screen. On top of purchase flow and list state, it adds
 * observable results and title, a clear call, and cover sharing that hands the loaded Bitmap to a
 * callback.
 */
package app.catalog3;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import app.service.Resource;

import images.ImageRequest;

import app.sort.BundleItem;

import java.util.List;

import app.payment.PurchaseFlow;

public interface BundleListViewModel extends PurchaseFlow, BundleListState {

    LiveData<Resource<List<BundleItem<?>>>> getResults();

    LiveData<String> getTitleLive();

    void clear();

    void shareCover(Activity activity, ImageRequest coverRequest, kotlin.jvm.functions.Function1<? super Bitmap, kotlin.Unit> bitmapCallback);
}
