package app.newsfeed;

import android.content.Intent;

/**
 * A controller that takes the result of a controller it started (set with
 * BaseController.setCustomTargetController). Returns true when it handled the result.
 */
public interface FlowEndViewHolder {
    boolean onResult(BaseController controller, int requestCode, Intent resultData);
}
