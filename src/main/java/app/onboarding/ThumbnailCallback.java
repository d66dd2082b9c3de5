package app.onboarding;

import android.graphics.Bitmap;
import android.view.View;

import app.api.o1_2;

import lm.m_2;

import xm.l_2;

import ym.j_2;

public final class ThumbnailCallback extends j_2 implements l_2 {
	public final l_2 callback;
	public final View view;
	public final int tag;

	public ThumbnailCallback(View view, int tag, l_2 callback) {
		super(1);
		this.view = view;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public Object j(Object obj) {
		Bitmap image = (Bitmap) obj;
		o1_2.e(image, "image");
		// Deliver only if the view still shows the same item
		if (o1_2.a(view.getTag(), tag)) {
			callback.j(image);
		}

		return m_2.a;
	}
}
