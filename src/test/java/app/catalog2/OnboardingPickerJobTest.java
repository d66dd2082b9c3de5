/*
 * Checks the onboarding publication picker in two ways. First its view model alone, built after
 * the catalog is loaded, must publish a Success whose items start with the Top header and hold
 * each of the 12 catalog titles once. Then, going through Main's start screen, a search for a word
 * that matches no title must show a message naming that word. Before each test the backend and a
 * reachable device account are started, and tearDown stops the server.
 */
package app.catalog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testing.AppUnderTest.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.oem.Main;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.screen.OnboardingFragment;
import app.service.Resource;
import backend.BackendServer;
import onboarding.OnboardingItem;
import testing.AppUnderTest;
import testing.Screen;

/** Job 97: the onboarding publication picker (OnboardingFragment's PublicationsViewModel) lists the titles to pick. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingPickerJobTest {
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
    public void titlesAreListedToPick() throws Exception {
        // The catalog is loaded first, so the model has titles to list.
        AppUnderTest.loadedCatalog(service);
        // An empty Bundle gives the model no arguments.
        PublicationsViewModel model = new PublicationsViewModel(RuntimeEnvironment.getApplication(), new Bundle());
        // A 30-second wall-clock bound; the loop fails and reports the last state it saw once this
        // bound is passed.
        long end = System.currentTimeMillis() + 30_000;
        Resource<List<OnboardingItem<?>>> state;
        // The loop stops on Success or on Failure, so a failed load ends it at once; the assert
        // below then tells the two apart.
        while (!((state = model.getPublications().getValue()) instanceof Resource.Success) && !(state instanceof Resource.Failure)) {
            // Runs the main looper's queued tasks so that posted results can arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("titles not read: " + state);
            Thread.sleep(20);
        }
        assertTrue(state instanceof Resource.Success);
        List<OnboardingItem<?>> items = state.getValue();
        // The Top header, then the catalog's titles under their section headers, each title once.
        assertEquals(OnboardingItem.HeaderType.Top, ((OnboardingItem.HeaderItem) items.get(0)).getHeaderType());
        Set<String> cids = new HashSet<>();
        for (OnboardingItem<?> item : items) {
            // Set.add returns false on a repeat, so a title listed under two sections fails here;
            // header items are skipped.
            if (item instanceof OnboardingItem.NewspaperItem) assertTrue(cids.add(((CatalogItem) item.getItem()).cid));
        }
        // Twelve distinct cids, one for each title of the catalog data set.
        assertEquals(12, cids.size());
        // From Main's start, the picker's Search with a word that names no title says so, naming the word.
        Main main = AppUnderTest.startMain().get();
        idleUntil(() -> main.findViewById(R.id.choose_publication) != null && main.findViewById(R.id.choose_publication).isShown());
        AppUnderTest.tap(main.findViewById(R.id.choose_publication));
        idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof OnboardingFragment && main.findViewById(R.id.oem_onboarding_search_button).isShown());
        AppUnderTest.tap(main.findViewById(R.id.oem_onboarding_search_button));
        ((EditText) main.findViewById(R.id.oem_onboarding_search_view).findViewById(R.id.search_view)).setText("qxwv");
        // The fragment is read after the text is set; its view model and status view are checked
        // directly.
        OnboardingFragment picker = (OnboardingFragment) Screen.top(main.getDialogRouter());
        // The search must have ended in Success and the status text must be on screen before its
        // words are read.
        idleUntil(() -> picker.viewModel.getSearchResults().getValue() instanceof Resource.Success && picker.loadingStatusView.getText().isShown());
        // The expected text uses curly quotes around the searched word.
        assertEquals("No publications found for “qxwv”", picker.loadingStatusView.getText().getText().toString());
    }
}
