/*
 * Click handler that reports a recommended-card action to the flow listener with false;
 * ShowClickListener is its counterpart that passes true.
 */
package app.article3;

import android.view.View;

import app.flow.FlowListener;

public final class HideClickListener implements View.OnClickListener {
	public final FlowListener listener;

	public HideClickListener(FlowListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		FlowListener listener = this.listener;
		listener.onRecommendedCardAction(false);
	}
}
