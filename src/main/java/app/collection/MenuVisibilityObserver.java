/*
 * Shows the toolbar menu button only while the articles resource is a success holding a non-empty
 * collection; any other state hides it.
 */
package app.collection;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

import java.util.Collection;

import app.service.Resource;
import ui.ToolbarUtils;

public final class MenuVisibilityObserver<T> implements Observer<T> {
    public final CollectionFragment collection;

    @Override
    public void onChanged(T value) {
        final Resource resource = (Resource) value;
        // A null resource leaves the menu as it is.
        if (resource != null) {
            // The toolbar is null after the view is destroyed, so late updates are ignored.
            final ViewGroup collectionToolbar = collection.toolbar;
            if (collectionToolbar != null) {
                final ImageView menu = (ImageView) collectionToolbar.findViewById(R.id.collection_menu);
                if (menu != null) {
                    ToolbarUtils.setMenuVisible(menu, resource instanceof Resource.Success && !((Collection) ((Resource.Success) resource).getValue()).isEmpty());
                }
            }
        }
    }

    public MenuVisibilityObserver(CollectionFragment collection) {
        this.collection = collection;
    }
}
