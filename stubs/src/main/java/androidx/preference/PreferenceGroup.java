// Stand-in for androidx.preference:preference: an ordered container of preferences.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public abstract class PreferenceGroup extends Preference {
    private final List<Preference> preferences = new ArrayList<>();
    Runnable onHierarchyChanged;

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean addPreference(Preference preference) {
        if (preferences.contains(preference)) return true;
        // Added at the end of the list. The library instead places each preference by its order
        // value.
        preferences.add(preference);
        preference.parent = this;
        if (getPreferenceManager() != null) preference.onAttachedToHierarchy(getPreferenceManager());
        hierarchyChanged();
        return true;
    }

    public int getPreferenceCount() {
        return preferences.size();
    }

    public Preference getPreference(int index) {
        return preferences.get(index);
    }

    @Override
    void onAttachedToHierarchy(PreferenceManager manager) {
        super.onAttachedToHierarchy(manager);
        for (Preference preference : preferences) preference.onAttachedToHierarchy(manager);
    }

    private void hierarchyChanged() {
        PreferenceGroup root = this;
        while (root.parent != null) root = root.parent;
        if (root.onHierarchyChanged != null) root.onHierarchyChanged.run();
    }
}
