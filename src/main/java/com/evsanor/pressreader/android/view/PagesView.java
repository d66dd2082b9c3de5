package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.analytics.DimensionUtils;
import app.di.AppComponent2;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * The page picker of an issue: a horizontal strip of the issue's page thumbnails, each with a
 * check box. The picked pages are page numbers (1 for the first page); every change goes to the
 * listener with the whole selection.
 */
public class PagesView extends RecyclerView {

    /** Page shown when the item has no current page. */
    public static int defaultPage = 0;

    /** Told of each change of the picked pages. */
    public interface SelectionListener {
        void onSelectionChanged(Set<Integer> set);
    }

    /** Set once a load was started; pages of an issue load only once per view. */
    public boolean loaded;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public final Set<Integer> selectedPages = new HashSet<>();
    public SelectionListener listener;

    public PagesView(Context context) {
        this(context, null);
    }

    public PagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /** Shows these pages as picked (the set is copied). */
    public void setSelectedPages(Set<Integer> pages) {
        selectedPages.clear();
        if (pages != null) {
            selectedPages.addAll(pages);
        }
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Finds the issue in the library off the main thread, then shows its pages at its current page. */
    public void load(String issueId) {
        loaded = true;
        subscriptions.add(Maybe.fromCallable(() -> AppComponent2.getInstance().getMyLibraryRepository().getItem(issueId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showItem, Functions.ON_ERROR_MISSING));
    }

    /** Shows the item's pages, at its current page (app.list.DeferredTask kind 0 does the same). */
    public void showItem(LibraryItem item) {
        setAdapter(new PagesAdapter(item));
        showPage(item.getCurrentPage());
    }

    /** Scrolls to a page (0 for the first). */
    public void showPage(int index) {
        Adapter adapter = getAdapter();
        if (adapter != null && index >= 0 && index < adapter.getItemCount()) {
            scrollToPosition(index);
        }
    }

    public class PagesAdapter extends RecyclerView.Adapter<PageHolder> {
        public final LibraryItem item;

        public PagesAdapter(LibraryItem item) {
            this.item = item;
        }

        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            int number = position + 1;
            File thumbnail = item.getPageImageFile(false, position, 0, item.getThumbnailHeight());
            if (thumbnail.exists()) {
                holder.image.setImageURI(Uri.fromFile(thumbnail));
            } else {
                holder.image.setImageDrawable(null);
            }
            holder.number.setText(String.valueOf(number));
            holder.check.setOnCheckedChangeListener(null);
            holder.check.setChecked(selectedPages.contains(number));
            holder.check.setOnCheckedChangeListener((button, checked) -> togglePage(number, checked));
            holder.itemView.setOnClickListener(v -> holder.check.toggle());
        }

        @Override
        public int getItemCount() {
            return item.getPageCount();
        }
    }

    void togglePage(int number, boolean checked) {
        if (checked) {
            selectedPages.add(number);
        } else {
            selectedPages.remove(number);
        }
        if (listener != null) {
            listener.onSelectionChanged(new HashSet<>(selectedPages));
        }
    }

    /** One page: its thumbnail, its number below and a check box over its corner. */
    public static class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView number;
        public final CheckBox check;

        PageHolder(Context context) {
            super(new FrameLayout(context));
            FrameLayout frame = (FrameLayout) itemView;
            int width = DimensionUtils.dpToPx(90);
            int height = DimensionUtils.dpToPx(120);
            int margin = DimensionUtils.dpToPx(4);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width + 2 * margin, height + DimensionUtils.dpToPx(24));
            frame.setLayoutParams(params);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            imageParams.topMargin = margin;
            frame.addView(image, imageParams);
            number = new TextView(context);
            number.setGravity(Gravity.CENTER);
            frame.addView(number, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            check = new CheckBox(context);
            frame.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }
}
