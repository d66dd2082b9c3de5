/*
 * Click handler that finishes the article view controller it was built with, whichever view was
 * clicked.
 */
package app.newsfeed;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
	public final ArticleViewController activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	public FinishClickListener(ArticleViewController controller) {
		this.activity = controller;
	}
}
