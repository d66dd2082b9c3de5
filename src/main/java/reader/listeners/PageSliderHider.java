/*
 * Runnable that hides the reader's page slider views when run. It does nothing once the activity
 * is finishing or has no render view.
 */
package reader.listeners;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderHider implements Runnable {

    public final DocumentReaderActivity activity;

    public PageSliderHider(DocumentReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing() && activity.getRenderView() != null) {
            // The compact slider is hidden only inside this branch, so when the main slider field
            // is null, neither slider is touched.
            if (activity.pageSlider != null) {
                PageSliderView pageSlider = activity.pageSlider;
                if (pageSlider != null) {
                    pageSlider.hide();
                }
                PageSliderView pageSliderCompact = activity.pageSliderCompact;
                if (pageSliderCompact != null) {
                    if (pageSliderCompact != null) {
                        pageSliderCompact.hide();
                    }
                }
            }
        }
    }
}
