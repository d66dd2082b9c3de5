/*
 * Opens a popup menu listing the playlist sections, each row showing the section name and its
 * article count from the navigator. The current section is marked selected, and a click on a row
 * goes to SectionMenuItemListener. When the playlist has no value yet the click does nothing.
 */
package app.radio4;

import android.view.View;

import com.evsanor.lnc.android.R;

import java.util.ArrayList;
import java.util.List;

import app.issue.IssueSection;
import app.issue2.BaseNavigator;
import app.list.ThemedListPopupWindow;
import app.menu.MenuItem2;
import app.menu.MenuListAdapter;

public final class SectionMenuClickListener implements View.OnClickListener {
    public final RadioFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        List<IssueSection> sections = RadioFragment.requireViewModel(this.fragment).playlistData.getValue();
        if (sections != null) {
            ThemedListPopupWindow create = ThemedListPopupWindow.create(view.getContext());
            ArrayList<MenuItem2> arrayList = new ArrayList<>(sections.size());
            // One row per section in list order, so the row position matches the section index
            // passed on to openSection.
            for (int i = 0; i < sections.size(); i++) {
                BaseNavigator baseNavigator = RadioFragment.requireViewModel(this.fragment).content;
                List list = baseNavigator != null ? baseNavigator.getArticles(i) : null;
                Integer count = list != null ? Integer.valueOf(list.size()) : null;
                BaseNavigator currentNavigator = RadioFragment.requireViewModel(this.fragment).content;
                // The count is turned into a string even when the navigator gives no list. The row
                // is selected when its index equals the navigator's section index; with no
                // navigator that index is -1, so no row is selected.
                MenuItem2 menuItem2 = new MenuItem2(0, 0, sections.get(i).name, String.valueOf(count),
                        (currentNavigator != null ? currentNavigator.getSectionIndex() : -1) == i,
                        new SectionMenuItemListener(create, this, view));
                arrayList.add(menuItem2);
            }
            // findViewById also matches the clicked view itself, so the popup anchors to it when
            // it carries the radio_toolbar_toc id.
            create.setAnchorView(view.findViewById(R.id.radio_toolbar_toc));
            MenuListAdapter menuListAdapter = new MenuListAdapter(view.getContext(), arrayList);
            menuListAdapter.itemLayoutId = R.layout.menu_list_item_light_noicon;
            menuListAdapter.headerLayoutId = R.layout.menu_list_item_header_light;
            create.setAdapter(menuListAdapter);
            create.show();
        }
    }

    public SectionMenuClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
