/*
 * Immutable value describing a default navigation-bar entry: an id, a NavigationItem, a title
 * resource int, an icon pair and an action callback. TabBarNavigation looks these up by menu type
 * to fill in buttons, and MenuItemClickListener invokes the action on click. equals, hashCode and
 * toString cover all five fields.
 */
package app.navigation;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import app.nav.NavigationBarHost;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function4;

public final class DefaultMenuItem {

    public final int id;
    public final NavigationBarHost.NavigationItem navButtonName;
    public final int title;
    public final MenuIcon icon;
    /**
     * Called as (router, service, flag, string); MenuItemClickListener passes Boolean.FALSE and
     * the menu item's URL.
     */
    public final Function4<Router, Service, Boolean, String, Unit> action;

    public DefaultMenuItem(int id, NavigationBarHost.NavigationItem navButtonName, int title, MenuIcon icon, Function4<? super Router, ? super Service, ? super Boolean, ? super String, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.id = id;
        this.navButtonName = navButtonName;
        this.title = title;
        this.icon = icon;
        // This unchecked cast narrows the wildcard parameter types so callers can invoke the
        // function with concrete arguments. No check happens at runtime.
        this.action = (Function4<Router, Service, Boolean, String, Unit>) action;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DefaultMenuItem) {
                DefaultMenuItem that = (DefaultMenuItem) other;
                // The action is compared through its own equals, so two items built with different
                // function objects differ even when every other field matches.
                if (this.id == that.id && Intrinsics.areEqual(this.navButtonName, that.navButtonName) && this.title == that.title && Intrinsics.areEqual(this.icon, that.icon) && Intrinsics.areEqual(this.action, that.action)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combine, with null fields contributing 0. For id=1, title=2
        // and null nav item, icon and action: 31, then (31*31+2)*31=29853, then 29853*31=925443.
        int result = this.id * 31;
        NavigationBarHost.NavigationItem nameHolder = this.navButtonName;
        result = ((result + ((nameHolder != null) ? nameHolder.hashCode() : 0)) * 31 + this.title) * 31;
        MenuIcon icon2 = this.icon;
        result = (result + ((icon2 != null) ? icon2.hashCode() : 0)) * 31;
        Function4<Router, Service, Boolean, String, Unit> action2 = this.action;
        return result + ((action2 != null) ? action2.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DefaultMenuItem(id=");
        builder.append(this.id);
        builder.append(", navButtonName=");
        builder.append(this.navButtonName);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", icon=");
        builder.append(this.icon);
        builder.append(", action=");
        builder.append(this.action);
        builder.append(")");
        return builder.toString();
    }
}
