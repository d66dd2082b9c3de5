/*
 * Binds the onboarding recommended card. The onboarding status picks the title, the description,
 * the button text and the button's click handler. Not-completed or canceled onboarding shows
 * empty-state texts with a handler that sends false, and completed onboarding shows half-empty
 * texts with a handler that sends true. Each view is looked up once, in the constructor, and may
 * be null.
 */
package app.article3;

import android.view.View;
import android.widget.TextView;

import app.preview.ArticlePreviewLayoutManager;
import app.feed.items.FeedItem;
import app.feed.items.OnboardingItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

public final class RecommendedCardViewHolder extends ParallaxViewHolder<FeedItem> {
	public TextView title;

	public TextView text;

	public TextView button;


	public RecommendedCardViewHolder(View itemView) {
		super(itemView);

		// findViewById returns null when the layout lacks the id, which is why every bind step
		// checks for null.
		this.title = (TextView) this.itemView.findViewById(R.id.newsfeed_recommended_card_second_title);
		this.text = (TextView) this.itemView.findViewById(R.id.newsfeed_recommended_card_second_text);
		this.button = (TextView) this.itemView.findViewById(R.id.newsfeed_recommended_card_button);
	}

	/**
	 * The holder keeps no resources, so there is nothing to release.
	 */
	@Override
	public void release() {
	}

	@Override
	public void bindItem(Service service, FeedItem model, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode smartFlowMode) {
		// Any model other than an OnboardingItem makes this cast throw ClassCastException.
		OnboardingItem model1 = (OnboardingItem) model;

		OnboardingItem.OnboardingStatus status = model1.status;

		// A null status throws NullPointerException in the switch, and any status not listed
		// leaves the views as they were.
		switch (status) {
			case NotCompleted:
			case Canceled: {
				TextView title = this.title;
				if (title != null) {
					title.setText(R.string.newsfeed_recommended_card_empty);
				}

				TextView text = this.text;
				if (text != null) {
					text.setText(R.string.newsfeed_recommended_card_empty_description);
				}

				TextView button = this.button;
				if (button != null) {
					button.setText(R.string.onboarding_choose_interests);
				}

				button = this.button;
				if (button != null) {
					// Each bind sets a new listener that replaces the previous one, so a recycled
					// card never keeps an outdated action.
					button.setOnClickListener(new HideClickListener(listener));
				}
				break;
			}
			case Completed:
				TextView title = this.title;
				if (title != null) {
					title.setText(R.string.newsfeed_recommended_card_halfempty);
				}

				TextView text = this.text;
				if (text != null) {
					text.setText(R.string.newsfeed_recommended_card_halfempty_description);
				}

				TextView button = this.button;
				if (button != null) {
					button.setText(R.string.newsfeed_recommended_card_halfempty_action);
				}

				button = this.button;
				if (button != null) {
					button.setOnClickListener(new ShowClickListener(listener));
				}
				break;
		}
	}
}
