/*
 * Drives a RecyclerView of collection rows with checkboxes, plus an optional top row, a
 * create-collection row and a shared header. The top row is a page picker, or a page-set summary
 * when no page set was given. setCollections derives the counts and the initial selection.
 * getItemViewType, getItemCount and CollectionViewHolder.bind all use those counts to map adapter
 * positions to list indexes, so the three must change together. Checkbox and button taps post
 * CollectionEvent messages on EventBus, and page-picker changes rewrite selectedPages in place.
 * One ViewBinderHelper, keyed by collection id, keeps each row's swipe state and lock across
 * recycling; summary thumbnails load on the io scheduler into subscriptions.
 */
package app.collections;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.PagesView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import app.analytics.DimensionUtils;
import app.article.Issue;
import app.di.AppComponent2;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import app.bus.EventBus;
import io.reactivex.internal.functions.Functions;
import app.list.BaseRecyclerAdapter;
import app.list.BaseViewHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.messages.ViewHelpers;
import io.reactivex.internal.operators.single.SingleFromCallable;
import app.pageset.PageSet;
import app.pageset.PageSetIssue;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import pageset.models.CollectionEvent;
import pageset.models.PageSelectionChangedEvent;

public class BookmarkCollectionsAdapter extends BaseRecyclerAdapter {
    /**
     * Fixed pattern with US month names, used only for the summary row's date; the page-picker
     * title formats its date with the device locale instead.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * Source of every collection row; the position arithmetic in bind assumes all type 1 and 2
     * collections come before the others in this list.
     */
    public List<Collection> collections;
    /**
     * Set by setCollections as soon as any collection has a type other than 1 or 2; it adds
     * exactly one row, the shared header.
     */
    public boolean hasSharedCollections;
    /**
     * Number of type 1 and 2 collections; it places the shared header at ownCollectionCount + 1,
     * plus one when hasHeader is set.
     */
    public int ownCollectionCount;
    /**
     * True only when a default collection exists and none arrived marked selected; while true,
     * bind draws the default row as checked even if checkedCollections lacks it.
     */
    public boolean defaultCollectionSelected;
    /**
     * Gains and loses a collection together with checkedCollections on each checkbox tap;
     * setCollections clears only this set before refilling both.
     */
    public Set<Collection> selectedCollections = new HashSet();
    /**
     * Read by bind to draw each checkbox.
     */
    public Set<Collection> checkedCollections = new HashSet();
    /**
     * Holds one thumbnail load per summary-row bind.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    public Issue issue;
    /**
     * The caller's own set object, not a copy: the page picker clears and refills it, and the
     * summary row shows its size.
     */
    public Set<Integer> selectedPages;
    public PageSet pageSet;
    /**
     * True when the constructor got no page set; the top row is then the summary (type 4) instead
     * of the page picker (type 3).
     */
    public boolean noPageSet;
    /**
     * Whether position 0 is the top row; each position formula adds one when it is set.
     */
    public boolean hasHeader;
    /**
     * Built on the first page-picker request and returned for every later one, so the loaded
     * PagesView is reused.
     */
    public PagesViewHolder pagesViewHolder;
    /**
     * Shared by all collection rows: maps each collection id to its current layout and last drag
     * state, and holds the set of ids whose dragging is locked.
     */
    public final com.chauthai.swipereveallayout.ViewBinderHelper viewBinderHelper;

    /**
     * Summary shown as the top row when there is no page set: page count, issue title, date and
     * thumbnail.
     */
    public class SummaryViewHolder extends BaseViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public TextView date;
        public TextView pages;

        public SummaryViewHolder(View view) {
            super(view);
            this.pages = (TextView) view.findViewById(R.id.pages);
            this.title = (TextView) view.findViewById(R.id.title);
            this.date = (TextView) view.findViewById(R.id.date);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }

        @Override
        public void release() {
        }
    }

    /**
     * The section header is a bare TextView made in code; onBindViewHolder sets its text, colours
     * and padding.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderViewHolder(View view) {
            super(view);
            this.header = (TextView) view;
        }
    }

    /**
     * The label is the whole item view; onBindViewHolder styles it and attaches the click
     * listener.
     */
    public class CreateCollectionViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public CreateCollectionViewHolder(View view) {
            super(view);
            this.label = (TextView) view;
        }
    }

    /**
     * One collection row: a SwipeRevealLayout holding the name, amount, checkbox, delete and more
     * controls, and a selection image.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        public TextView labelName;
        public TextView amount;
        public View divider;
        public CheckBox selection;
        public View delete;
        public View more;
        public SwipeRevealLayout collectionView;
        public View contentView;
        public ImageView isSelected;

        public CollectionViewHolder(View view) {
            super(view);
            this.labelName = (TextView) view.findViewById(R.id.label_name);
            this.amount = (TextView) view.findViewById(R.id.amount);
            this.divider = view.findViewById(R.id.divider);
            this.selection = (CheckBox) view.findViewById(R.id.selection);
            this.delete = view.findViewById(R.id.delete);
            this.more = view.findViewById(R.id.more);
            this.collectionView = (SwipeRevealLayout) view.findViewById(R.id.collection_view);
            this.contentView = view.findViewById(R.id.content_view);
            this.isSelected = (ImageView) view.findViewById(R.id.is_selected);
        }

        /**
         * Listeners set here capture this position and collection, so they stay correct only until
         * the next rebind. Swipe registration must run before setLockDrag, which reads the lock
         * set filled just above it.
         */
        public void bind(final int position, com.chauthai.swipereveallayout.ViewBinderHelper viewBinderHelper) {
            BookmarkCollectionsAdapter adapter = BookmarkCollectionsAdapter.this;
            // Example with hasHeader, ownCollectionCount 2 and shared collections: position 3
            // gives index 1, list item 1; position 5 gives index 3, then list item 2, past the
            // shared header at position 4.
            int index = position - 1 - (adapter.hasHeader ? 1 : 0);
            boolean hasShared = adapter.hasSharedCollections;
            int selectedVisibility = View.VISIBLE;
            // Skip the shared section header that sits after the own collections
            int collectionIndex = index - (hasShared && position > adapter.ownCollectionCount + 1 ? 1 : 0);
            final Collection collection = adapter.collections.get(collectionIndex);
            // Writes the adapter position onto the collection object, so it holds the row's most
            // recent bind.
            collection.position = position;
            this.labelName.setText(collection.name);
            this.amount.setText(collection.amount);
            this.selection.setChecked(BookmarkCollectionsAdapter.this.checkedCollections.contains(collection)
                    || collection.isDefault() && BookmarkCollectionsAdapter.this.defaultCollectionSelected);
            // For the first type 3 row that follows a type 2 row, the divider is made INVISIBLE,
            // so it keeps its height but is not drawn.
            this.divider.setVisibility(collectionIndex > 0 && collection.type == 3
                    && BookmarkCollectionsAdapter.this.collections.get(collectionIndex - 1).type == 2 ? View.INVISIBLE : View.VISIBLE);
            this.selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By the time onClick runs, the box has already toggled. Unchecking the
                    // default row also clears defaultCollectionSelected, or bind would check it
                    // again from the flag.
                    if (CollectionViewHolder.this.selection.isChecked()) {
                        BookmarkCollectionsAdapter.this.selectedCollections.add(collection);
                        BookmarkCollectionsAdapter.this.checkedCollections.add(collection);
                    } else {
                        BookmarkCollectionsAdapter.this.selectedCollections.remove(collection);
                        BookmarkCollectionsAdapter.this.checkedCollections.remove(collection);
                        if (collection.isDefault()) {
                            BookmarkCollectionsAdapter.this.defaultCollectionSelected = false;
                        }
                    }
                    EventBus eventBus = EventBus.INSTANCE;
                    // Code 5 carries no collection; listeners learn the change only from this
                    // event.
                    CollectionEvent event = new CollectionEvent(5, null);
                    eventBus.post(event);
                }
            });
            // Rows that are not selectable, read-only or type 3 add their id to the lock set, and
            // a layout already mapped to that id is locked at once. No code here removes ids from
            // the set.
            if (!BookmarkCollectionsAdapter.this.isSelectable(collection) || collection.isReadOnly() || collection.type == 3) {
                String[] ids = {collection.id};
                Objects.requireNonNull(viewBinderHelper);
                viewBinderHelper.lockedSwipeSet.addAll(Arrays.asList(ids));
                // Runs once, over the single id in the array.
                for (int k = 0; k < 1; k++) {
                    String lockedId = ids[k];
                    SwipeRevealLayout layout = viewBinderHelper.mapLayouts.get(lockedId);
                    if (layout != null) {
                        layout.setLockDrag(true);
                    }
                }
            }
            SwipeRevealLayout swipeRevealLayout = this.collectionView;
            String id = collection.id;
            Objects.requireNonNull(viewBinderHelper);
            if (swipeRevealLayout.shouldRequestLayout()) {
                swipeRevealLayout.requestLayout();
            }
            // A recycled layout may still be mapped under the id of the collection it showed
            // before; dropping that entry first leaves each layout under exactly one id.
            viewBinderHelper.mapLayouts.values().remove(swipeRevealLayout);
            viewBinderHelper.mapLayouts.put(id, swipeRevealLayout);
            swipeRevealLayout.abort();
            // abort() also stops the layout's running slide.
            swipeRevealLayout.setDragStateChangeListener(
                    state -> {
                        // Records the row's state; with openOnlyOne an opening row closes the others.
                        viewBinderHelper.mapStates.put(id, state);
                        if (viewBinderHelper.openOnlyOne && (state == SwipeRevealLayout.STATE_DRAGGING
                                || state == SwipeRevealLayout.STATE_OPEN)) {
                            viewBinderHelper.closeOthers(id, swipeRevealLayout);
                        }
                    });
            // A first-seen id is stored as state 0 and shown closed. A stored state other than 0,
            // 1 or 4 reopens the row; both calls pass false for no animation.
            if (!viewBinderHelper.mapStates.containsKey(id)) {
                viewBinderHelper.mapStates.put(id, 0);
                swipeRevealLayout.close(false);
            } else {
                int state = viewBinderHelper.mapStates.get(id).intValue();
                if (state != 0 && state != 1 && state != 4) {
                    swipeRevealLayout.open(false);
                } else {
                    swipeRevealLayout.close(false);
                }
            }
            // Runs on every bind, so a recycled layout takes the lock of its new id rather than
            // that of its old row.
            swipeRevealLayout.setLockDrag(viewBinderHelper.lockedSwipeSet.contains(id));
            // Delete shows only for type 2 rows.
            this.delete.setVisibility(collection.type != 2 ? View.GONE : View.VISIBLE);
            // Posts code 0 with this collection; the listener is attached even when the button is
            // hidden.
            this.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus eventBus = EventBus.INSTANCE;
                    Intrinsics.checkNotNullParameter(collection, "collection");
                    CollectionEvent event = new CollectionEvent(0, collection, null);
                    eventBus.post(event);
                }
            });
            this.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the row with animation and rebinds this position before posting code
                    // 3 with the collection.
                    CollectionViewHolder.this.collectionView.close(true);
                    BookmarkCollectionsAdapter.this.notifyItemChanged(position);
                    EventBus eventBus = EventBus.INSTANCE;
                    Intrinsics.checkNotNullParameter(collection, "collection");
                    CollectionEvent event = new CollectionEvent(3, collection, null);
                    eventBus.post(event);
                }
            });
            this.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CollectionViewHolder.this.onCollectionClick(collection);
                }
            });
            // The selection image shows only when hasThumbnail returns true, which it never does
            // in this class.
            this.isSelected.setVisibility(!BookmarkCollectionsAdapter.this.hasThumbnail(collection) ? View.GONE : selectedVisibility);
        }

        /**
         * Hook for taps on the row body; it does nothing in this class.
         */
        public void onCollectionClick(Collection collection) {
        }
    }

    public class PagesViewHolder extends BaseViewHolder {
        public String issueId;
        public PagesView pagesView;
        public TextView issueTitle;
        public TextView selectionText;

        public PagesViewHolder(View view) {
            super(view);
            this.pagesView = (PagesView) view.findViewById(R.id.page_set_view);
            this.issueTitle = (TextView) view.findViewById(R.id.issue);
            this.selectionText = (TextView) view.findViewById(R.id.pages);
            this.pagesView.setListener(new PagesView.SelectionListener() {
                @Override
                public void onSelectionChanged(Set<Integer> set) {
                    // Refills selectedPages in place, so the caller's set follows the picker. Then
                    // it updates the label and posts PageSelectionChangedEvent.
                    BookmarkCollectionsAdapter.this.selectedPages.clear();
                    BookmarkCollectionsAdapter.this.selectedPages.addAll(set);
                    PagesViewHolder.this.updateSelectionText(set);
                    EventBus.INSTANCE.post(new PageSelectionChangedEvent());
                }
            });
        }

        /**
         * An empty set shows select_page and one page shows page_selected. Larger sets fill the
         * count into pages_selected, e.g. three pages give "3".
         */
        public void updateSelectionText(Set<Integer> set) {
            if (set.isEmpty()) {
                this.selectionText.setText(R.string.select_page);
            } else if (set.size() == 1) {
                this.selectionText.setText(R.string.page_selected);
            } else {
                this.selectionText.setText(AppComponent2.getInstance().appContext.getString(R.string.pages_selected, new Object[]{String.valueOf(set.size())}));
            }
        }

        @Override
        public void release() {
            // Releasing the holder disposes the PagesView's own subscriptions.
            this.pagesView.subscriptions.dispose();
        }
    }

    /**
     * Default for every collection and for the create row, which is asked with null; a false
     * answer locks swiping or collapses the create row.
     */
    public boolean isSelectable(Collection collection) {
        return true;
    }

    public boolean hasThumbnail(Collection collection) {
        return false;
    }

    /**
     * Overridable factory for the plain collection rows used by view type 0.
     */
    public RecyclerView.ViewHolder createCollectionViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new CollectionViewHolder(layoutInflater.inflate(R.layout.labels_list_label, viewGroup, false));
    }

    public int getAddToCollectionTitleRes() {
        return R.string.add_to_collection;
    }

    /**
     * z sets hasHeader; a null pageSet turns the top row into the summary. setCollections runs
     * first, so counts and selection exist before any row binds.
     */
    public BookmarkCollectionsAdapter(List<Collection> list, Issue issue, Set<Integer> set, PageSet pageSet, boolean z) {
        setCollections(list);
        this.issue = issue;
        this.selectedPages = set;
        this.pageSet = pageSet;
        this.noPageSet = pageSet == null;
        this.hasHeader = z;
        this.viewBinderHelper = new com.chauthai.swipereveallayout.ViewBinderHelper();
        this.viewBinderHelper.setOpenOnlyOne(true);
    }

    /**
     * Refills the selection and counts from the new list. Example: [A selected, D default] selects
     * only A. [B, D default] selects D and sets defaultCollectionSelected, which keeps D checked.
     */
    public final void setCollections(List<Collection> list) {
        this.collections = list;
        this.selectedCollections.clear();
        this.ownCollectionCount = 0;
        Collection collection = null;
        for (Collection next : this.collections) {
            if (next.selected) {
                this.selectedCollections.add(next);
                this.checkedCollections.add(next);
            }
            // Types 1 and 2 are the user's own collections, anything else goes to the shared section
            if (next.type == 1 || next.type == 2) {
                this.ownCollectionCount++;
            } else {
                this.hasSharedCollections = true;
            }
            if (next.isDefault()) {
                collection = next;
            }
        }
        boolean z = collection != null && this.selectedCollections.size() == 0;
        this.defaultCollectionSelected = z;
        if (z) {
            this.selectedCollections.add(collection);
            this.checkedCollections.add(collection);
        }
    }

    // 4 = new page set summary, 3 = page picker, 2 = shared header, 1 = create collection, 0 = collection
    @Override
    public int getItemViewType(int i2) {
        boolean z = this.hasHeader;
        if (i2 == 0 && z) {
            return this.noPageSet ? 4 : 3;
        }
        // With hasHeader, two own collections and shared ones: position 0 is the top row, 1
        // create, 2 and 3 collections, 4 the shared header, 5 onward the rest.
        if (this.hasSharedCollections && i2 == this.ownCollectionCount + 1 + (z ? 1 : 0)) {
            return 2;
        }
        return i2 == (z ? 1 : 0) ? 1 : 0;
    }

    @Override
    public long getItemId(int i2) {
        return super.getItemId(i2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        // Create and header rows are TextViews built in code and sized later in onBindViewHolder.
        // Any type other than 1 to 4 falls through to createCollectionViewHolder.
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (i2 == 1) {
            return new CreateCollectionViewHolder(new TextView(viewGroup.getContext()));
        }
        if (i2 == 2) {
            return new HeaderViewHolder(new TextView(viewGroup.getContext()));
        }
        if (i2 != 3) {
            return i2 != 4 ? createCollectionViewHolder(from, viewGroup) : new SummaryViewHolder(from.inflate(R.layout.new_pageset_summary, viewGroup, false));
        }
        if (this.pagesViewHolder == null) {
            this.pagesViewHolder = new PagesViewHolder(from.inflate(R.layout.collection_dialog_pages, viewGroup, false));
        }
        return this.pagesViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 1) {
            CreateCollectionViewHolder holder = (CreateCollectionViewHolder) viewHolder;
            holder.label.setTextColor(AppComponent2.getInstance().appContext.getResources().getColor(R.color.pressreader_main_green));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            holder.label.setText(R.string.create_new_collection);
            holder.label.setPadding(DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(16));
            holder.label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.label.setOnClickListener(new CreateCollectionClickListener(holder));
            // isSelectable(null) decides whether the create row shows; false sets zero height and
            // GONE, so the row takes no space.
            if (isSelectable(null)) {
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.getLayoutParams().height = 0;
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (viewHolder.getItemViewType() == 2) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // A header at the first row after the top row takes the add-to-collection title; any
            // other header reads "shared". Both are uppercased.
            int titleRes = position == (this.hasHeader ? 1 : 0) ? getAddToCollectionTitleRes() : R.string.shared;
            String title = AppComponent2.getInstance().appContext.getString(titleRes).toUpperCase();
            holder.header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            holder.header.setText(title);
            TextView header = holder.header;
            header.setTextColor(ViewHelpers.getThemeColor(header.getContext(), android.R.attr.textColorSecondary));
            TextView background = holder.header;
            background.setBackgroundColor(ViewHelpers.getThemeColor(background.getContext(), R.attr.secondaryWindowBackground));
            holder.header.setPadding(DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(8));
            holder.header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else if (viewHolder.getItemViewType() == 3) {
            PagesViewHolder holder = (PagesViewHolder) viewHolder;
            String title;
            // The title comes from the issue, else from the page set's first item, else stays
            // empty.
            if (this.issue != null) {
                title = this.issue.getTitle().toUpperCase() + ", " + this.issue.formatDate("dd MMM yyyy", Locale.getDefault());
            } else {
                PageSet currentPageSet = this.pageSet;
                if (currentPageSet != null) {
                    List<PageSetIssue> items = currentPageSet.items;
                    if (items != null && items.get(0) != null) {
                        PageSetIssue item = this.pageSet.items.get(0);
                        title = item.title.toUpperCase() + ", " + item.displayDate;
                    } else {
                        title = "";
                    }
                } else {
                    title = "";
                }
            }
            holder.issueTitle.setText(title);
            Set<Integer> pages;
            // The page set's pages take precedence; selectedPages is used only when there is no
            // page set.
            if (this.pageSet != null) {
                pages = this.pageSet.pages;
            } else {
                pages = this.selectedPages;
            }
            holder.updateSelectionText(pages);
            holder.pagesView.setSelectedPages(pages);
            PagesView pagesView = holder.pagesView;
            // Each PagesView loads only once; later binds refresh just the title and the
            // selection.
            if (!pagesView.loaded) {
                if (this.issue != null) {
                    pagesView.load(this.issue.getId());
                } else {
                    // Reloads with the id built on an earlier bind and returns without posting
                    // PageSelectionChangedEvent.
                    String cachedId = holder.issueId;
                    if (cachedId != null) {
                        pagesView.load(cachedId);
                        return;
                    }
                    // With no issue, this path needs a page set with at least one item. The id is
                    // cid, date, fixed digits, the number padded to two digits (7 becomes "07"),
                    // then more fixed digits; it is cached in issueId.
                    PageSetIssue item = this.pageSet.items.get(0);
                    String issueId = holder.issueId = String.format(Locale.US, "%s%s000000%02d001001", item.cid, item.date,
                            Integer.valueOf(item.number));
                    holder.pagesView.load(issueId);
                }
                EventBus.INSTANCE.post(new PageSelectionChangedEvent());
            }
        } else if (viewHolder.getItemViewType() == 4) {
            SummaryViewHolder holder = (SummaryViewHolder) viewHolder;
            holder.pages.setText(AppComponent2.getInstance().appContext.getString(R.string.count_pages, Integer.valueOf(this.selectedPages.size())));
            Issue currentIssue = this.issue;
            if (currentIssue != null) {
                holder.title.setText(currentIssue.getTitle());
                holder.date.setText(dateFormat.format(this.issue.getDate()));
            }
            // Every bind starts a new load on the io scheduler and delivers its result to
            // ThumbnailConsumer on the main thread.
            ThumbnailLoader loader = new ThumbnailLoader(holder);
            Disposable disposable = new SingleFromCallable<>(loader).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ThumbnailConsumer(holder), Functions.ON_ERROR_MISSING);
            // Recreates the container if the field was set to null, so the add below has a target.
            if (this.subscriptions == null) {
                this.subscriptions = new CompositeDisposable();
            }
            this.subscriptions.add(disposable);
        } else {
            ((CollectionViewHolder) viewHolder).bind(position, this.viewBinderHelper);
        }
    }

    @Override
    public String toString() {
        // Produces " Adapter <class name> BookmarkCollectionsAdapter Count <n>".
        StringBuilder sb = new StringBuilder(" Adapter ");
        sb.append(getClass().getName());
        sb.append(" BookmarkCollectionsAdapter");
        String prefix = sb.toString();
        return prefix + " Count " + getItemCount();
    }

    @Override
    public int getItemCount() {
        // One row per collection plus the create row, plus the shared header and top row when
        // present. Example: 3 collections with shared ones and a header give 6.
        return this.collections.size() + 1 + (this.hasSharedCollections ? 1 : 0) + (this.hasHeader ? 1 : 0);
    }

    /**
     * The summary's thumbnail: the first picked page of the issue as saved in the library, else
     * the issue's cover; empty when neither file is there.
     */
    public class ThumbnailLoader implements java.util.concurrent.Callable<app.service.NullableHolder<android.graphics.Bitmap>> {
        public final SummaryViewHolder holder;

        public ThumbnailLoader(SummaryViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public app.service.NullableHolder<android.graphics.Bitmap> call() {
            Issue currentIssue = BookmarkCollectionsAdapter.this.issue;
            // With no issue there is nothing to read, so the holder comes back empty.
            if (currentIssue == null) {
                return app.service.NullableHolder.of(null);
            }
            com.evsanor.pressreader.android.core.mylibrary.LibraryItem item = currentIssue.getLibraryItem();
            java.io.File file = null;
            Set<Integer> pages = BookmarkCollectionsAdapter.this.selectedPages;
            if (pages != null && !pages.isEmpty()) {
                // The lowest selected number minus one is the page index requested at the item's
                // thumbnail height; e.g. {3, 5} asks for index 2.
                int first = java.util.Collections.min(pages);
                file = item.getPageImageFile(false, first - 1, 0, item.getThumbnailHeight());
            }
            // Falls back to the cover when no page is picked or the page file is missing.
            if (file == null || !file.exists()) {
                file = item.getCoverFile();
            }
            return app.service.NullableHolder.of(file.exists()
                    ? android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath()) : null);
        }
    }
}
