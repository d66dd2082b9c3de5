package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.article.Issue;
import app.menu.MenuItem2;
import app.menu.MenuListAdapter;
import app.pageset.PageSet;

/**
 * The actions popup's content for pages of an issue (no article): the issue and how many pages
 * are picked above the menu's actions, with "save to collection" at the end when collections are
 * on (it goes to the callback).
 */
@SuppressLint("ViewConstructor")
public class CreatePageSetContextView extends LinearLayout {

    /** What the view asks of the popup. */
    public interface Callback {
        /** The picked pages (of the page set, if one is given) are to be filed in collections. */
        void onSaveToCollection(Set<Integer> pages, PageSet pageSet);
    }

    public final List<MenuItem2> items;
    public final Issue issue;
    public final int columnsCount;
    public final PageSet pageSet;
    public final Callback callback;
    public final Service service;
    public final boolean collectionsEnabled;
    /** The pages picked (those of the page set, when one is given). */
    public final Set<Integer> pages = new HashSet<>();
    public final TextView titleView;
    public final TextView selectionView;
    public final ListView listView;

    public CreatePageSetContextView(Context context, List<MenuItem2> items, Issue issue, int columnsCount,
                                    PageSet pageSet, Callback callback, Service service, boolean collectionsEnabled) {
        super(context);
        this.items = new ArrayList<>(items);
        this.issue = issue;
        this.columnsCount = columnsCount;
        this.pageSet = pageSet;
        this.callback = callback;
        this.service = service;
        this.collectionsEnabled = collectionsEnabled;
        if (pageSet != null) {
            pages.addAll(pageSet.pages);
        }
        setOrientation(VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setText(issue != null ? issue.getTitle() : null);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        selectionView = new TextView(context);
        selectionView.setPadding(padding, 0, padding, padding);
        addView(selectionView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateSelectionText();

        if (collectionsEnabled) {
            this.items.add(new MenuItem2(0, R.drawable.ic_bookmark_black_24dp,
                    context.getString(R.string.save_to_collection),
                    (view, item, position) -> callback.onSaveToCollection(pages, pageSet)));
        }
        listView = new ListView(context);
        listView.setAdapter(new MenuListAdapter(context, this.items));
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** None picked shows select_page, one page_selected, more their count. */
    public void updateSelectionText() {
        if (pages.isEmpty()) {
            selectionView.setText(R.string.select_page);
        } else if (pages.size() == 1) {
            selectionView.setText(R.string.page_selected);
        } else {
            selectionView.setText(getContext().getString(R.string.pages_selected, String.valueOf(pages.size())));
        }
    }
}
