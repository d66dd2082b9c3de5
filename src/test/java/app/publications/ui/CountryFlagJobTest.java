package app.publications.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.catalog.Country;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Images from the backend replacement: the country list's flags load through Glide by the app's own model
 * (RxUrlLoadModel) and its registered ModelLoader, from the images root the current service names, into the row's
 * ImageView.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryFlagJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void countryRowShowsItsFlagFromTheImagesRoot() throws Exception {
        server = AppUnderTest.start();
        AppUnderTest.reachableDeviceAccount();
        CountryAdapter adapter = new CountryAdapter(Collections.singletonList(new Country("CA", "Canada", 3)), null);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        CountryAdapter.CountryViewHolder holder = (CountryAdapter.CountryViewHolder) row;

        long end = System.currentTimeMillis() + 30_000;
        while (!(holder.flag.getDrawable() instanceof BitmapDrawable)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("flag not shown");
            Thread.sleep(20);
        }
        Drawable flag = holder.flag.getDrawable();
        // The server draws <images root>flags/ca.png at its default size, 64 x 64, when no size is asked.
        assertEquals(64, ((BitmapDrawable) flag).getBitmap().getWidth());
        assertEquals(64, ((BitmapDrawable) flag).getBitmap().getHeight());
        assertEquals("3", String.valueOf(holder.count.getText()));
    }
}
