/*
 * Article card holder that adds only a public constant, INITIAL_INDEX, fixed at zero.
 */
package app.article3;

import android.view.View;

public class ExtendedViewHolder extends ArticleCardViewHolder {
	public static final int INITIAL_INDEX;

	static {
		INITIAL_INDEX = 0;
	}

	public ExtendedViewHolder(View ItemView) {
		super(ItemView);
	}
}
