/*
 * Contract for a view that can be refreshed and supply its context.
 */
package app.callbacks;

import android.content.Context;

public interface RefreshableView {
    void refresh();

    Context getContext();
}
