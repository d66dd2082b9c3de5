// Stand-in for androidx.preference:preference: fragment that shows a preference hierarchy as a scrolling list of rows.
package androidx.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

public abstract class PreferenceFragmentCompat extends Fragment {
    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private LinearLayout listView;

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(requireContext());
        Bundle args = getArguments();
        onCreatePreferences(savedInstanceState, args != null ? args.getString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT") : null);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        if (preferenceScreen != null) preferenceScreen.onHierarchyChanged = null;
        preferenceScreen = screen;
        if (screen != null) {
            screen.onAttachedToHierarchy(preferenceManager);
            screen.onHierarchyChanged = this::bindPreferences;
        }
        bindPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows sit in a scroll view, not the library's RecyclerView.
        ScrollView scrollView = new ScrollView(inflater.getContext());
        listView = new LinearLayout(inflater.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listView, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindPreferences();
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        if (listView != null) listView.removeAllViews();
        listView = null;
        super.onDestroyView();
    }

    private void bindPreferences() {
        if (listView == null) return;
        listView.removeAllViews();
        if (preferenceScreen == null) return;
        addRows(preferenceScreen);
    }

    private void addRows(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            View row = preference.getView(listView);
            if (row.getParent() instanceof ViewGroup) ((ViewGroup) row.getParent()).removeView(row);
            listView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Every nested group's children are inlined; the library shows a nested
            // PreferenceScreen as one row instead.
            if (preference instanceof PreferenceGroup) addRows((PreferenceGroup) preference);
        }
    }
}
