/*
 * Text-view feed listener that only holds the native smart flow given to its constructor; it
 * declares no listener methods of its own.
 */
package app.articledetails;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;

public class FlowHolder implements TextViewFeedView.TextViewListener {

	public final NativeSmartFlow flow;

	public FlowHolder(NativeSmartFlow flow) {
		this.flow = flow;
	}
}
