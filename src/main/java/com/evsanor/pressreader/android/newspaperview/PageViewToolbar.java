package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bus.EventBus;
import app.events.ToolbarButton;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

/**
 * The reader's page toolbar: the issue title, the table of contents button, the single/double
 * page button and the more button. Taps are posted on the event bus as ToolbarButton events
 * (Title, PageSlider with the button as anchor, PageMode, More), which the reader handles.
 */
public class PageViewToolbar extends LinearLayout {
    private LibraryItem item;
    private TextView titleView;
    private ImageView pageModeButton;
    private ImageView moreButton;
    private boolean topVisible = true;
    private boolean bottomVisible = true;

    public PageViewToolbar(Context context) {
        this(context, null);
    }

    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setItem(LibraryItem item) {
        this.item = item;
        if (titleView != null && item != null && TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(item.title);
        }
    }

    /** Builds the buttons (once). */
    public void setup() {
        if (titleView != null) {
            return;
        }
        Context context = getContext();
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        if (item != null) {
            titleView.setText(item.title);
        }
        titleView.setOnClickListener(v -> EventBus.INSTANCE.post(new ToolbarButton(ToolbarButton.ToolbarAction.Title, v)));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        button(context, android.R.drawable.ic_menu_agenda, ToolbarButton.ToolbarAction.PageSlider);
        pageModeButton = button(context, android.R.drawable.ic_menu_view, ToolbarButton.ToolbarAction.PageMode);
        moreButton = button(context, android.R.drawable.ic_menu_more, ToolbarButton.ToolbarAction.More);
        moreButton.setId(R.id.icMore);
    }

    private ImageView button(Context context, int icon, ToolbarButton.ToolbarAction action) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setOnClickListener(v -> EventBus.INSTANCE.post(new ToolbarButton(action, v)));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Marks the page mode button for the double page view (true) or the single page view. */
    public void setDoublePage(boolean doublePage) {
        if (pageModeButton != null) {
            pageModeButton.setSelected(doublePage);
        }
    }

    public void updatePageModeButton(boolean doublePage) {
        setDoublePage(doublePage);
    }

    /** The page mode button is offered only where two pages fit (landscape). */
    public void setDoublePageVisibility(boolean visible) {
        if (pageModeButton != null) {
            pageModeButton.setVisibility(visible ? (topVisible ? VISIBLE : INVISIBLE) : GONE);
        }
    }

    public void setToolbarVisible(boolean visible) {
        setVisibility(visible && (topVisible || bottomVisible) ? VISIBLE : GONE);
    }

    /** The top row (title and buttons). */
    public void setTopVisibility(boolean visible) {
        topVisible = visible;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.setVisibility(visible ? VISIBLE : INVISIBLE);
            }
        }
    }

    /**
     * The bottom row (under the pages; this toolbar has none of its own, so it only counts for
     * whether the toolbar shows at all). animate: fade instead of switching at once.
     */
    public void setBottomVisibility(boolean visible, boolean animate) {
        bottomVisible = visible;
        if (!topVisible && !bottomVisible) {
            if (animate) {
                animate().alpha(0f);
            } else {
                setAlpha(0f);
            }
        } else {
            setAlpha(1f);
        }
    }
}
