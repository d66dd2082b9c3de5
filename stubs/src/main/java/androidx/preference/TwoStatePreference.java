// Stand-in for androidx.preference:preference: a preference that is on or off and toggles on click.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public abstract class TwoStatePreference extends Preference {
    boolean checked;
    private boolean checkedSet;

    public TwoStatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        boolean newValue = !isChecked();
        if (callChangeListener(newValue)) setChecked(newValue);
    }

    public void setChecked(boolean checked) {
        boolean changed = this.checked != checked;
        if (changed || !checkedSet) {
            this.checked = checked;
            checkedSet = true;
            if (shouldPersist()) getSharedPreferences().edit().putBoolean(getKey(), checked).apply();
            if (changed) notifyChanged();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    void onAttachedToHierarchy(PreferenceManager manager) {
        super.onAttachedToHierarchy(manager);
        // A value set with setChecked before attachment is kept here. The library replaces it with
        // the stored value whenever the key is already stored.
        if (!checkedSet && shouldPersist() && getSharedPreferences().contains(getKey())) {
            setChecked(getSharedPreferences().getBoolean(getKey(), checked));
        }
    }
}
