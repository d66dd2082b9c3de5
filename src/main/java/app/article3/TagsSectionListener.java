/*
 * Tag-click handler that wraps the clicked tag's extra in a new home feed section and asks the
 * flow listener to open that section.
 */
package app.article3;

import app.article.Extra;
import app.flow.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

public final class TagsSectionListener implements TagsPanel.OnTagClickListener {
	public final FlowListener listener;

	public TagsSectionListener(FlowListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onTagClick(Extra extra) {
		FlowListener listener = this.listener;
		// A new section object is built on each click.
		listener.openSection(new HomeFeedSection(extra));
	}
}
