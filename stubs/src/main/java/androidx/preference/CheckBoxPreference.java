// Stand-in for androidx.preference:preference: a two-state preference shown with a check box.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

public class CheckBoxPreference extends TwoStatePreference {
    /**
     * Unlike the library, this stub reads no summaryOn, summaryOff or defaultValue attributes.
     */
    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onCreateWidget(ViewGroup widgetFrame) {
        CheckBox box = new CheckBox(getContext());
        box.setId(android.R.id.checkbox);
        box.setClickable(false);
        box.setFocusable(false);
        widgetFrame.addView(box);
    }

    @Override
    void bindView(View row) {
        super.bindView(row);
        CheckBox box = row.findViewById(android.R.id.checkbox);
        if (box != null) box.setChecked(isChecked());
    }
}
