/*
 * Runnable for smart-flow page requests, with the action code choosing the work. It either fetches
 * tooltip elements, takes one of three navigation steps through ViewNavigator, or by default
 * streams table-of-contents data into the page. The default branch holds the tocData lock for the
 * whole transfer, so other code that locks tocData cannot change the pages or article list while
 * they are being sent.
 */
package reading.smartflow.bridge;

import app.di.AppComponent2;
import app.nav.ViewNavigator;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import org.json.JSONArray;

public final class SmartFlowTask implements Runnable {

    public final SmartFlowView view;
    public final int action;

    public SmartFlowTask(SmartFlowView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                SmartFlowView view = this.view;
                // Tooltips are requested only once the view is ready, and the pending tooltip
                // runnable is removed first so it cannot also run.
                if (view.isReady()) {
                    view.webView.removeCallbacks(view.tooltipRunnable);
                    view.evaluate("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
                    return;
                }
                return;
            }
            case 1: {
                AppComponent2.getInstance().getViewNavigator().openMainController(this.view.getCurrentController());
                return;
            }
            case 2: {
                AppComponent2.getInstance().getViewNavigator().pushController(ViewNavigator.findRouter(this.view.activity), null, 1984);
                return;
            }
            case 3: {
                Router controller = this.view.getCurrentController();
                if (controller != null) {
                    AppComponent2.getInstance().getViewNavigator().openCurrentService(controller);
                    return;
                }
                return;
            }
            default: {
                SmartFlowView view = this.view;
                synchronized (view.tocData) {
                    view.evaluate("TextViewAPI.putTOCPages( " + view.tocData.pagesJson + " )");
                    int size = view.tocData.articles.size();
                    int startIndex = 0;
                    int capacity = 20;
                    // Articles are sent in chunks of up to 20. An OutOfMemoryError while building
                    // a chunk halves the size and retries from the same start, and the smaller
                    // size is kept for the rest. For example, with 45 articles and a failure on
                    // the second chunk, the calls cover 0-20, 20-30, 30-40 and 40-45.
                    while (startIndex < size) {
                        int end = startIndex + capacity;

                        try {
                            JSONArray json = new JSONArray(view.tocData.articles.subList(startIndex, Math.min(end, size)));
                            view.evaluate("TextViewAPI.putTOCArticles( " + json + " )");
                            startIndex = end;
                        } catch (OutOfMemoryError ex) {
                            // retry the same chunk with half as many articles
                            capacity = capacity > 1 ? capacity / 2 : capacity;
                        }
                    }

                    // Once every chunk is sent, the page is told loading is complete, dataLoaded
                    // is set, and loadRunnable is scheduled to run two seconds later.
                    view.evaluate("TextViewAPI.dataLoadReady()");
                    view.dataLoaded = true;
                    view.postDelayed(view.loadRunnable, 2000L);
                    return;
                }
            }
        }
    }
}
