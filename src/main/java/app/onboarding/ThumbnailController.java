package app.onboarding;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.image.DimensionUtils;
import app.image.ImageRequest;
import app.image.ThumbnailMode;

import app.api.o1_2;

import lm.m_2;

import xm.l_2;

public final class ThumbnailController {

	public ThumbnailRenderer renderer;
	public final void loadThumbnail(View view, NewspaperInfo newspaperInfo, l_2<? super Bitmap, m_2> callback) {
		o1_2.e(view, "view");

		int hash = newspaperInfo.hashCode();
		view.setTag(hash);
		// Render once the view is measured, unless it was rebound in the meantime
		view.getViewTreeObserver().addOnPreDrawListener(
				 new ViewTreeObserver.OnPreDrawListener() {
					 public boolean onPreDraw() {
						 view.getViewTreeObserver().removeOnPreDrawListener(this);

						 if (o1_2.a(view.getTag(), hash)) {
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
			l_2<? super Bitmap, m_2> completion) {
		o1_2.e(view, "view");
		o1_2.e(newspaperInfo, "newspaperInfo");
		o1_2.e(completion, "completion");
		ImageRequest request = new ImageRequest(newspaperInfo);
		request.width = DimensionUtils.pxToDp(view.getWidth());
		ThumbnailMode.ThumbnailQuality quality = ThumbnailMode.ThumbnailQuality.None;

		int hash = newspaperInfo.hashCode();
		view.setTag(hash);
		ThumbnailRenderer renderer = this.renderer;
		if (renderer != null)
			renderer.render(request, new ThumbnailCallback(view, hash, completion));


	}

	public static interface ThumbnailRenderer {
		void render(ImageRequest imageRequest, l_2<? super Bitmap, m_2> callback);
	}
}
