package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.lnc.android.R;

import app.nav.NavigationBarHost;

/**
 * One button of the navigation (tab) bar: an icon over its title. The active button shows its
 * selected icon; NavigationBarHost.setActiveButton switches them.
 */
public class NavigationBarButton extends LinearLayout {
    public NavigationBarHost.NavigationItem navigationItem;
    private boolean active;
    private boolean viewsBound;
    private int iconRes;
    private int selectedIconRes;
    protected ImageView iconView;
    protected TextView titleView;

    public NavigationBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Inflates the button's content; the profile button puts its avatar here instead of the icon.
     */
    public void bindViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.navigation_bar_button, this, true);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
    }

    /**
     * Sets the button up for item (as NavigationBarHost.addButton passes them): view id, title and
     * the two icons, whether the bar is vertical (then each button takes the bar's width, otherwise an
     * equal share of it), the click listener, and the labels; the fixed English label is the
     * button's content description.
     */
    public void bind(int id, NavigationBarHost.NavigationItem item, int titleRes, int iconRes, int selectedIconRes,
                     boolean vertical, OnClickListener listener, NavigationBarHost.LabelProvider labels) {
        if (!viewsBound) {
            viewsBound = true;
            bindViews(getContext());
        }
        setId(id);
        navigationItem = item;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        if (titleView != null && titleRes != 0) {
            titleView.setText(titleRes);
        }
        if (item != null) {
            setContentDescription(labels.labelFor(item));
        }
        setLayoutParams(vertical ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        setOnClickListener(listener);
        setActive(active);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        setSelected(active);
        if (iconView != null && iconRes != 0) {
            iconView.setImageResource(active && selectedIconRes != 0 ? selectedIconRes : iconRes);
        }
    }
}
