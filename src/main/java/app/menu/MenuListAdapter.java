/*
 * Serves a popup's rows straight from the list the caller passes in, by position. isEnabled and
 * layoutOf share one rule: an item with neither listener is a header and is not clickable. getView
 * picks the item's layout and reuses a recycled view only when its tag names that same layout. It
 * then binds text, icon, selection, enabled state and the click action afresh, so nothing from the
 * row's previous item remains.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.lnc.android.R;

import java.util.List;

/**
 * Rows of a popup menu: each item in its own layout, else {@link #itemLayoutId}; an item without
 * a click action is a header in {@link #headerLayoutId}. Title, subtitle and icon are bound when
 * the layout has them; a click runs the item's action.
 */
public class MenuListAdapter extends BaseAdapter {

    public final Context context;
    public final List<MenuItem2> items;
    /**
     * Both layout ids are public and may be changed by the owner; rows bound after the change use
     * the new value.
     */
    public int itemLayoutId = R.layout.menu_list_item_light;
    public int headerLayoutId = R.layout.menu_list_item_header_light;

    public MenuListAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public boolean isEnabled(int position) {
        MenuItem2 item = items.get(position);
        // A row is clickable only when enabled and it has an action; a header, or an item with
        // enabled false, is skipped by the list's own click handling.
        return item.enabled && (item.listener != null || item.clickListener != null);
    }

    private int layoutOf(MenuItem2 item) {
        if (item.layoutId != 0) {
            return item.layoutId;
        }
        return item.listener == null && item.clickListener == null ? headerLayoutId : itemLayoutId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MenuItem2 item = items.get(position);
        int layout = layoutOf(item);
        // The tag holds the boxed layout id set below; for example, a recycled header view offered
        // for a normal item has a different tag, so a fresh view is inflated.
        View view = convertView != null && Integer.valueOf(layout).equals(convertView.getTag())
                ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        view.setTag(layout);
        TextView title = view.findViewById(R.id.title);
        if (title != null) {
            title.setText(item.title);
        }
        TextView subtitle = view.findViewById(R.id.subtitle);
        if (subtitle != null) {
            subtitle.setText(item.subtitle);
            // Only a null subtitle hides the view; an empty string still shows an empty line.
            subtitle.setVisibility(item.subtitle != null ? View.VISIBLE : View.GONE);
        }
        ImageView icon = view.findViewById(R.id.icon);
        if (icon != null) {
            if (item.iconRes != 0) {
                icon.setImageResource(item.iconRes);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        view.setSelected(item.selected);
        view.setEnabled(item.enabled);
        // When both listeners are set, clickListener wins and listener is never called.
        if (item.clickListener != null) {
            view.setOnClickListener(v -> {
                // enabled is read at click time, so a later change to the item takes effect before
                // the row is rebound.
                if (item.enabled) {
                    item.clickListener.onClick(v);
                }
            });
        } else if (item.listener != null) {
            view.setOnClickListener(v -> {
                if (item.enabled) {
                    item.listener.onItemClick(v, item, position);
                }
            });
        } else {
            // Clears any listener a recycled view still carries from the item it showed before.
            view.setOnClickListener(null);
        }
        return view;
    }
}
