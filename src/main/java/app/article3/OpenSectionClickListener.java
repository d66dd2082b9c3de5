/*
 * Click handler that opens, through the flow listener, the section wrapped by the given feed
 * section item.
 */
package app.article3;

import android.view.View;

import app.feed.items.SectionItem;
import app.flow.FlowListener;

public final class OpenSectionClickListener implements View.OnClickListener {
	public final FlowListener listener;

	public final SectionItem section;

	public OpenSectionClickListener(FlowListener listener, SectionItem section) {
		this.listener = listener;
		this.section = section;
	}

	@Override
	public final void onClick(View view) {
		// The wrapped section is read when the click happens, not when the listener is built.
		listener.openSection(this.section.section);
	}
}
