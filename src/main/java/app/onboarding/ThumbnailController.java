/*
 * Loads a newspaper thumbnail for a view in two steps. load tags the view with the item's hash and
 * waits for the next pre-draw. renderImage then builds an ImageRequest sized to the view's width
 * and gives it to the renderer with a ThumbnailCallback. Because the hash tag is checked at
 * pre-draw and again on delivery, requests for an item the view no longer shows are dropped.
 */
package app.onboarding;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.analytics.DimensionUtils;
import images.ImageRequest;
import thumbnails.ThumbnailMode;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ThumbnailController {

	/**
	 * Assigned by the owner; while it is null, renderImage builds the request but nothing is
	 * loaded.
	 */
	public ThumbnailRenderer renderer;
	public final void load(View view, NewspaperInfo newspaperInfo, Function1<? super Bitmap, Unit> callback) {
		Intrinsics.checkNotNullParameter(view, "view");

		int hash = newspaperInfo.hashCode();
		view.setTag(hash);
		// Render once the view is measured, unless it was rebound in the meantime
		view.getViewTreeObserver().addOnPreDrawListener(
				 new ViewTreeObserver.OnPreDrawListener() {
					 public boolean onPreDraw() {
						 // Removed first so each load call renders at most once.
						 view.getViewTreeObserver().removeOnPreDrawListener(this);

						 if (Intrinsics.areEqual(view.getTag(), hash)) {
							 ThumbnailController.this.renderImage(view, newspaperInfo, callback);
						 }

						 return true;
					 }
				 }
		);
	}

	private final void renderImage(
			View view,
			NewspaperInfo newspaperInfo,
			Function1<? super Bitmap, Unit> completion) {
		Intrinsics.checkNotNullParameter(view, "view");
		Intrinsics.checkNotNullParameter(newspaperInfo, "newspaperInfo");
		Intrinsics.checkNotNullParameter(completion, "completion");
		ImageRequest request = new ImageRequest(newspaperInfo);
		// The view's pixel width, converted to dp, is read at pre-draw time rather than when load
		// was called.
		request.width = DimensionUtils.pxToDp(view.getWidth());
		ThumbnailMode.ThumbnailQuality quality = ThumbnailMode.ThumbnailQuality.None;

		int hash = newspaperInfo.hashCode();
		// The tag is set again, and the same hash goes into the callback for the delivery check.
		view.setTag(hash);
		ThumbnailRenderer renderer = this.renderer;
		if (renderer != null)
			renderer.loadThumbnail(request, new ThumbnailCallback(view, hash, completion));


	}

	public static interface ThumbnailRenderer {
		void loadThumbnail(ImageRequest imageRequest, Function1<? super Bitmap, Unit> callback);
	}
}
