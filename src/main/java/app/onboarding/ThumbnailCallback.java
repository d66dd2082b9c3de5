/*
 * Receives a loaded bitmap and forwards it to the wrapped callback only while the view's tag still
 * equals the tag captured at creation; ThumbnailController passes the item's hash as that tag.
 */
package app.onboarding;

import android.graphics.Bitmap;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ThumbnailCallback extends Lambda implements Function1 {
	public final Function1 callback;
	public final View view;
	public final int tag;

	public ThumbnailCallback(View view, int tag, Function1 callback) {
		super(1);
		this.view = view;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public Object invoke(Object obj) {
		// A null bitmap fails the parameter check and throws.
		Bitmap image = (Bitmap) obj;
		Intrinsics.checkNotNullParameter(image, "image");
		// Deliver only if the view still shows the same item
		if (Intrinsics.areEqual(view.getTag(), tag)) {
			callback.invoke(image);
		}

		return Unit.INSTANCE;
	}
}
