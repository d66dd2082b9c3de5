// Stand-in for androidx.browser:browser: the Custom Tabs intent extras the app puts on a VIEW intent.
package androidx.browser.customtabs;

public final class CustomTabsIntent {
    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    public static final String EXTRA_ENABLE_INSTANT_APPS = "android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS";

    private CustomTabsIntent() {
    }
}
