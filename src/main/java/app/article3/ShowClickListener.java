/*
 * Click handler that reports a recommended-card action to the flow listener with true;
 * RecommendedCardViewHolder attaches it when onboarding is completed.
 */
package app.article3;

import android.view.View;

import app.flow.FlowListener;

public final class ShowClickListener implements View.OnClickListener {
	public final FlowListener listener;

	public ShowClickListener(FlowListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		FlowListener listener = this.listener;
		listener.onRecommendedCardAction(true);
	}
}
