package app.publications.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.search.PublicationDetailsContract;

/** Job 36: the details grid's loading footer, turned on and off by paging, keeps the grid's shown cells and its count alike. */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsPagingTest {

    @Test
    public void pagingToggledBeforeAnyIssueChangesNoCell() {
        PublicationDetailsContract model = (PublicationDetailsContract) Proxy.newProxyInstance(
                PublicationDetailsContract.class.getClassLoader(), new Class<?>[] {PublicationDetailsContract.class},
                (proxy, method, args) -> method.getName().equals("getCount") ? 0 : null);
        PublicationDetailsGridAdapter adapter = new PublicationDetailsGridAdapter(
                new Point(200, 258), false, new CompositeDisposable(), () -> null, model, false, 0);
        int[] shown = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                shown[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                shown[0] -= itemCount;
            }
        });
        // The first answer of the issues' read has no list yet and no more pages.
        adapter.setPagingEnabled(false);
        assertEquals(adapter.getItemCount(), shown[0]);
        adapter.setPagingEnabled(true);
        assertEquals(adapter.getItemCount(), shown[0]);
    }
}
