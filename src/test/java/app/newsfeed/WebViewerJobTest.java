/*
 * Hosts a Conductor router in a bare Activity and builds arguments whose EXTRA_URL points at the
 * local server. It asks the navigation controller to push a content controller with them and idles
 * the looper once. It then takes the top controller as a WebViewerFragment and compares the URL
 * its WebView last loaded, as Robolectric's shadow records it.
 */
package app.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;

/** Job 31: the in-app web viewer the navigator pushes loads the page it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebViewerJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void viewerLoadsGivenPage() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        // The page lives on the local server; the comparison below is exact, so any change made to
        // the URL fails it.
        String url = server.getServiceUrl() + "v1/clientconfig";
        Bundle args = new Bundle();
        args.putString(WebViewerFragment.EXTRA_URL, url);

        AppComponent2.getInstance().getNavigationController().pushContentController(router, args);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the navigator pushed any other controller type.
        WebViewerFragment viewer = (WebViewerFragment) router.getBackstack().get(router.getBackstack().size() - 1).controller();
        WebView page = viewer.getView().findViewById(R.id.webview);
        // The shadow records the URL passed to the WebView without fetching it.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }
}
