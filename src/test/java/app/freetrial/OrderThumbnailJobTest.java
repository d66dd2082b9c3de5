package app.freetrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.oem.Main;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Images from the backend replacement: the order screen's issue cover (OrderThumbnailView -> Glide with the
 * app's ThumbnailItem model) is read from the account's thumbnail server (docserver/getimage.aspx) into its ImageView.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderThumbnailJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void issueCoverIsLoadedFromTheServerIntoTheImageView() throws Exception {
        server = AppUnderTest.start();
        Service service = AppUnderTest.reachableDeviceAccount();
        CatalogItem title = null;
        for (CatalogItem item : AppUnderTest.loadedCatalog(service).getCatalogItems()) if ("1001".equals(item.cid)) title = item;
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idleUntil(() -> main.getRouter().hasRootController());
        Router router = main.getRouter();
        String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(title.issueDate);
        AppComponent2.getInstance().getNavigationController().openOrderDialog(router, "1001", service.getName(), date, false, -1);
        OemOrderViewController screen = (OemOrderViewController) router.getBackstack().get(router.getBackstack().size() - 1).controller();

        ImageView cover = screen.getView().findViewById(R.id.thumbnailView).findViewById(R.id.thumbnail);
        idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable);
        // The cover's URL names the account's server, the title, its issue date and the width asked for.
        Uri url = Uri.parse(String.valueOf(screen.viewModel.createThumbnailItem(new CompositeDisposable()).getPageUrl()));
        assertTrue(url.toString(), url.toString().startsWith(server.getServiceUrl() + "docserver/getimage.aspx?cid=1001&page=1&date=" + date));
        // The PNG the server drew at that width is the one shown.
        Drawable shown = cover.getDrawable();
        assertEquals(Integer.parseInt(url.getQueryParameter("width")), ((BitmapDrawable) shown).getBitmap().getWidth());
        // Asked by its width only, it comes in the page's shape (1200x1800), not as a thin strip.
        assertEquals(1.5, (double) shown.getIntrinsicHeight() / shown.getIntrinsicWidth(), 0.02);
    }

    /** An issue whose id holds no date still gets its cover's URL from the account's server, with an empty date. */
    @Test
    public void issueWithoutDateInItsIdGetsACoverUrl() throws Exception {
        server = AppUnderTest.start();
        Service service = AppUnderTest.reachableDeviceAccount();
        String url = new app.article.Issue("1001", "The Harbour Times").getPageUrl(service, 1);
        assertTrue(url, url.startsWith(server.getServiceUrl() + "docserver/getimage.aspx?cid=1001&page=1&date=&"));
    }
}
