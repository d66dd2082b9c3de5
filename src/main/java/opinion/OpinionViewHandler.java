/*
 * Handler that passes every message to a wrapped handler first. For what code 100006, it then
 * removes the opinion view from its container.
 */
package opinion;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;

public class OpinionViewHandler extends Handler {

    public final CreateOpinionView view;

    public final Handler handler;

    public final ViewGroup container;

    public OpinionViewHandler(CreateOpinionView view, Handler handler, ViewGroup container) {
        this.view = view;
        this.handler = handler;
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        // Calls the wrapped handler synchronously instead of posting to it, so that handler runs
        // before the view is removed.
        handler.handleMessage(msg);

        switch (msg.what) {
            // the opinion was submitted
            case 100006: {
                container.removeView(view);
                break;
            }
        }

        super.handleMessage(msg);
    }

}
