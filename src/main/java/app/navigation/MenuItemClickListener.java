/*
 * Click listener for a button built from NavBarConfiguration. On each click it runs the matching
 * DefaultMenuItem action with the stored router, a service fetched from ServiceProvider by a
 * string key, Boolean.FALSE and the configured item's URL.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.publications.model.MenuItem;

import app.catalog5.ServiceProvider;

public final class MenuItemClickListener implements View.OnClickListener {
    public final DefaultMenuItem defaultItem;
    public final MenuItem menuItem;
    public final Router router;

    @Override
    public final void onClick(final View view) {
        // The arguments follow the action's (Router, Service, Boolean, String) order. The URL
        // comes from the configured MenuItem, not from the default entry.
        this.defaultItem.action.invoke(this.router, ServiceProvider.getService("ServiceLocator.getInstance()"), Boolean.FALSE, this.menuItem.getUrl());
    }

    public MenuItemClickListener(final DefaultMenuItem defaultItem, final MenuItem menuItem, final TabBarNavigation tabBarNavigation, final Context context, final ViewGroup viewGroup, final Router router2) {
        this.defaultItem = defaultItem;
        this.menuItem = menuItem;
        this.router = router2;
    }
}
