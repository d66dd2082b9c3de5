/*
 * Runnable that asks the smart-flow page to jump to the controller's jumpPageIndex; the index is
 * read when the task runs, not when it is constructed.
 */
package reading.smartflow.bridge;

import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

public class JumpToPageTask implements Runnable {

    public final SmartFlowView view;

    public JumpToPageTask(SmartFlowView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.evaluate(String.format("TextViewAPI.jumptoPage(%s)", view.controller.jumpPageIndex));
    }
}
