/*
 * Lets a component reach the primary and secondary Conductor routers and forward activity results.
 */
package app.nav;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;

public interface NavigationHost {
    Router getRouter();
    Router getSecondaryRouter();

    void onActivityResult2(int msg, int resultCode, Intent data);
}
