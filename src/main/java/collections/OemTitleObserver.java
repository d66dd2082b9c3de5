/*
 * When the newspapers LiveData delivers a CatalogItem, draws that item's masthead into the popup
 * toolbar's title view through ArticleViewHelper, using the fragment's subscription.
 */
package collections;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.article3.ArticleViewHelper;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.service.Resource;

public final class OemTitleObserver<T> implements Observer {
	public final CollectionsPopupFragment fragment;

	public OemTitleObserver(CollectionsPopupFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onChanged(Object data) {
        CatalogItem item;
        Resource<CatalogItem> result = (Resource) data;

        // A null Resource or a missing value leaves the title unchanged, and so does a toolbar
        // already nulled by onDestroyView.
        if (result != null && (item = result.getValue()) != null) {
            CollectionsPopupFragment collectionsPopupFragment = this.fragment;

            ViewGroup toolbar = collectionsPopupFragment.toolbar;
            if (toolbar != null) {
                TextView titleView = (TextView) toolbar.findViewById(R.id.oem_collections_title);
                if (titleView != null) {
					ArticleViewHelper.INSTANCE.loadNewspaperMasthead(
						collectionsPopupFragment.getSubscription(), item,
						titleView, true
					);
                }
            }
        }
    }
}
