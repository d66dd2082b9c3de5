/*
 * Click handler that removes the opinion view from its container, then sends the given handler an
 * empty message with what code 100007.
 */
package opinion;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;

public class RemoveOpinionClickListener implements View.OnClickListener {

    public final CreateOpinionView view;

    public final ViewGroup container;

    public final Handler handler;

    public RemoveOpinionClickListener(CreateOpinionView view, ViewGroup container, Handler handler) {
        this.view = view;
        this.container = container;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // The view is detached before the message is sent, so the receiver already sees it gone.
        container.removeView(this.view);
        handler.sendEmptyMessage(100007);
    }

}
