// Stand-in for androidx.preference:preference: one settings row with title, summary and click / change listeners.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Preference {
    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    private final Context context;
    private CharSequence title;
    private CharSequence summary;
    private String key;
    /**
     * Nothing here sets either flag, so both stay true; the library has setVisible and setEnabled.
     */
    private boolean visible = true;
    private boolean enabled = true;
    private boolean iconSpaceReserved = true;
    private OnPreferenceChangeListener changeListener;
    private OnPreferenceClickListener clickListener;
    PreferenceGroup parent;
    PreferenceManager preferenceManager;
    private View view;

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        // Reads raw attribute text, so resource references stay unresolved, unlike the library;
        // other attributes are ignored.
        if (attrs != null) {
            key = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "key");
            title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
            summary = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "summary");
        }
    }

    public Preference(Context context) {
        this(context, null);
    }

    public Context getContext() {
        return context;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        notifyChanged();
    }

    public void setTitle(int titleResId) {
        setTitle(context.getText(titleResId));
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        notifyChanged();
    }

    public void setSummary(int summaryResId) {
        setSummary(context.getText(summaryResId));
    }

    public String getKey() {
        return key;
    }

    public boolean hasKey() {
        return key != null && !key.isEmpty();
    }

    public void setIconSpaceReserved(boolean iconSpaceReserved) {
        this.iconSpaceReserved = iconSpaceReserved;
        notifyChanged();
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        changeListener = listener;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        clickListener = listener;
    }

    public boolean callChangeListener(Object newValue) {
        return changeListener == null || changeListener.onPreferenceChange(this, newValue);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public SharedPreferences getSharedPreferences() {
        return preferenceManager != null ? preferenceManager.getSharedPreferences() : null;
    }

    /**
     * Unlike the library, no persistent flag is checked.
     */
    boolean shouldPersist() {
        return preferenceManager != null && hasKey();
    }

    void onAttachedToHierarchy(PreferenceManager manager) {
        preferenceManager = manager;
    }

    protected void onClick() {
    }

    public void performClick() {
        if (!enabled || !visible) return;
        onClick();
        // The listener's result is ignored and nothing follows; in the library a false result lets
        // the manager's tree-click listener and the preference's intent run.
        if (clickListener != null) clickListener.onPreferenceClick(this);
    }

    protected void notifyChanged() {
        if (view != null) bindView(view);
    }

    /**
     * Builds the row once and keeps it; the library inflates a layout through a RecyclerView
     * adapter.
     */
    View getView(ViewGroup parentView) {
        if (view == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            titleView.setId(android.R.id.title);
            titleView.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
            TextView summaryView = new TextView(context);
            summaryView.setId(android.R.id.summary);
            texts.addView(titleView);
            texts.addView(summaryView);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            LinearLayout widgetFrame = new LinearLayout(context);
            widgetFrame.setId(android.R.id.widget_frame);
            row.addView(widgetFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            onCreateWidget(widgetFrame);
            row.setOnClickListener(v -> performClick());
            view = row;
        }
        bindView(view);
        return view;
    }

    void onCreateWidget(ViewGroup widgetFrame) {
    }

    void bindView(View row) {
        TextView titleView = row.findViewById(android.R.id.title);
        TextView summaryView = row.findViewById(android.R.id.summary);
        titleView.setText(title);
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
        row.setEnabled(enabled);
        row.setVisibility(visible ? View.VISIBLE : View.GONE);
        // A reserved icon space indents the texts as far as a row with an icon.
        float density = context.getResources().getDisplayMetrics().density;
        row.setPaddingRelative((int) ((iconSpaceReserved ? 72 : 16) * density), row.getPaddingTop(), row.getPaddingEnd(), row.getPaddingBottom());
    }
}
