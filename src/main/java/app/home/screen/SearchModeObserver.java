/*
 * Switches the onboarding fragment between its main grid and its search grid when the tab type
 * changes. It asks the fragment whether search mode is on, then moves the keyboard, sets the
 * toolbar opacity and swaps which grid is visible. Nothing happens while the main grid view is
 * null.
 */
package app.home.screen;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DimensionUtils;
import app.catalog2.LibraryViewModel;

import com.evsanor.pressreader.android.publications.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchModeObserver<T> implements Observer {
    public final OnboardingFragment fragment;

    public SearchModeObserver(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public void onChanged(Object obj) {
        LibraryViewModel.TabType tabType = (LibraryViewModel.TabType) obj;
        RecyclerView recyclerView = this.fragment.gridView;
        if (recyclerView != null) {
            OnboardingFragment onboardingFragment = this.fragment;
            onboardingFragment.updateSearchVisibility();
            // Read once and reused, so the keyboard, toolbar and grid visibility all follow the
            // same answer.
            boolean isSearchMode = onboardingFragment.isSearchMode();
            if (isSearchMode) {
                SearchView searchView = onboardingFragment.searchView;
                if (searchView != null) {
                    searchView.requestFocusAndShowKeyboard();
                }
            } else {
                SearchView searchView2 = onboardingFragment.searchView;
                if (searchView2 != null) {
                    searchView2.hideKeyboard();
                }
            }
            float f;
            // In search mode the toolbar is fully opaque. Otherwise its alpha follows how far the
            // main grid has scrolled relative to the toolbar height, so the toolbar must exist
            // here or checkNotNull throws.
            if (isSearchMode) {
                f = 1.0f;
            } else {
                ViewGroup viewGroup = onboardingFragment.toolbar;
                Intrinsics.checkNotNull(viewGroup);
                f = DimensionUtils.getScrollAlpha(recyclerView, viewGroup.getHeight());
            }
            onboardingFragment.updateToolbarAlpha(f);
            // INVISIBLE rather than GONE keeps the hidden grid measured and laid out in place
            // while the other grid shows.
            recyclerView.setVisibility(isSearchMode ? View.INVISIBLE : View.VISIBLE);
            ViewGroup viewGroup2 = onboardingFragment.searchGridView;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(isSearchMode ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
