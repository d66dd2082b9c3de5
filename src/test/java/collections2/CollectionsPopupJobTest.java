package collections2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testing.AppUnderTest.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.collection.CollectionFragment;
import app.di.AppComponent2;
import app.newsfeed.PopupController;
import app.service.Resource;
import models.CollectionList;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;

/**
 * Job 41: the collections popup's model, made as CollectionsPopupFragment makes it for a title,
 * reads the title and the collections of its owner's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsPopupJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        service = AppUnderTest.reachableDeviceAccount();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void popupReadsTheTitleAndItsOwnersCollections() throws Exception {
        CatalogManager manager = AppUnderTest.loadedCatalog(service);
        long end = System.currentTimeMillis() + 30_000;
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("COLLECTIONS_CID", "1001");
        CollectionsViewModel model = new CollectionsViewModel(app, args);
        while (model.collectionsLiveData.getValue() instanceof Resource.Cached
                || model.newspapersLiveData.getValue() instanceof Resource.Cached) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("collections not loaded");
            Thread.sleep(20);
        }
        Resource<CatalogItem> title = model.newspapersLiveData.getValue();
        assertTrue(String.valueOf(title), title instanceof Resource.Success);
        assertEquals("1001", title.getValue().cid);
        Resource<CollectionList> collections = model.collectionsLiveData.getValue();
        assertTrue(collections instanceof Resource.Failure ? ((Resource.Failure<?>) collections).getMessage() : "", collections instanceof Resource.Success);
        // The owner profile of 1001; it keeps its latest news and a collection for each of its sections with articles:
        // Front, News, Sports.
        assertEquals("7101", collections.getValue().profileId);
        assertEquals(4, collections.getValue().size());
    }

    /** A title's page, opened by the navigator from Main's start, shows its menu in its bar; touched, it opens the popup. */
    @Test
    public void titlePageMenuOpensThePopup() throws Exception {
        Main main = AppUnderTest.startMain().get();
        AppComponent2.getInstance().getPageController().openAbstractPage(main.getRouter(), "1009");
        idleUntil(() -> Screen.top(main.getRouter()) instanceof CollectionFragment && Screen.top(main.getRouter()).getView() != null
                && Screen.top(main.getRouter()).getView().findViewById(R.id.collection_menu).isShown());
        AppUnderTest.tap(Screen.top(main.getRouter()).getView().findViewById(R.id.collection_menu));
        // The popup window lists the owner's other collections: the sections of Tech Monthly with articles.
        idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof PopupController
                && ((PopupController) Screen.top(main.getDialogRouter())).popupWindow.isShowing()
                && Screen.text(((PopupController) Screen.top(main.getDialogRouter())).popupWindow.getContentView(), "Features") != null);
        // Features, touched, opens its own page over the title page, which covers it whole with an opaque background.
        View titleList = ((CollectionFragment) Screen.top(main.getRouter())).recyclerView;
        AppUnderTest.tap(Screen.text(((PopupController) Screen.top(main.getDialogRouter())).popupWindow.getContentView(), "Features"));
        idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof CollectionFragment && Screen.top(main.getDialogRouter()).getView() != null
                && Screen.top(main.getDialogRouter()).getView().getHeight() > 0);
        View page = Screen.top(main.getDialogRouter()).getView();
        Rect covers = new Rect(), beneath = new Rect();
        idleUntil(() -> page.getGlobalVisibleRect(covers) && titleList.getGlobalVisibleRect(beneath) && covers.contains(beneath));
        assertTrue(page.getBackground() != null && page.getBackground().getOpacity() == PixelFormat.OPAQUE);
    }
}
