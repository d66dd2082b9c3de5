/*
 * Holds the Context that the provider factories return and build from.
 */
package app.di;

import android.content.Context;

public class AppModule {

    public final Context context;

    public AppModule(Context context) {
        this.context = context;
    }
}
