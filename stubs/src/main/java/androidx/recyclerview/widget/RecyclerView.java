// Stand-in for androidx.recyclerview:recyclerview: a scrolling ViewGroup that binds the adapter items that fit it (and one beyond) into child views, recycling those that scroll out by view type.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    Adapter adapter;
    LayoutManager layoutManager;
    // The attached holders, in adapter position order (the order of the child views).
    final List<ViewHolder> holders = new ArrayList<>();
    private final SparseArray<List<ViewHolder>> recycledViews = new SparseArray<>();
    final ArrayList<ItemDecoration> itemDecorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    final State state = new State();
    private final Rect tmpRect = new Rect();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            markDirty();
        }
    };
    /**
     * Null until set, unlike the library, where a new RecyclerView starts with a
     * DefaultItemAnimator, so getItemAnimator() returns null here until setItemAnimator is called.
     */
    private ItemAnimator itemAnimator;
    private boolean dataDirty = true;
    private boolean computingLayout;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean mainAxisUnbounded;
    private boolean scrollPending;
    private boolean settling;
    private int pendingFromX;
    private int pendingFromY;
    private float lastTouchX;
    private float lastTouchY;
    private final int touchSlop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        String layoutManagerName = attrs != null ? attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "layoutManager") : null;
        if (layoutManagerName != null) setLayoutManager(createLayoutManager(context, layoutManagerName, attrs));
    }

    // The layout manager a layout names (app:layoutManager): its class name, or the simple name of one of this package;
    // a linear one takes the layout's android:orientation.
    private static LayoutManager createLayoutManager(Context context, String name, AttributeSet attrs) {
        // A name that starts with a dot, such as ".MyManager", is used as the class name unchanged
        // here; the library puts the app's package name in front of it.
        String className = name.contains(".") ? name : RecyclerView.class.getPackage().getName() + "." + name;
        try {
            // Only a constructor taking a Context is tried, and only android:orientation is read
            // from the layout. The library first looks for a (Context, AttributeSet, int, int)
            // constructor, so the manager reads its own attributes, such as spanCount,
            // reverseLayout and stackFromEnd.
            LayoutManager manager = (LayoutManager) Class.forName(className).getConstructor(Context.class).newInstance(context);
            if (manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).setOrientation(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL));
            }
            return manager;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to create layout manager " + className, e);
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        removeAllHolders();
        recycledViews.clear();
        this.adapter = adapter;
        if (layoutManager != null) layoutManager.onAdapterChanged();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        markDirty();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        // A manager already attached to another list is silently taken over, and the old manager's
        // child views stay attached. The library removes and recycles the old manager's views, and
        // throws IllegalArgumentException for a manager already attached to another RecyclerView.
        if (layoutManager != null) layoutManager.recyclerView = null;
        layoutManager = layout;
        if (layout != null) layout.recyclerView = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    // Items are placed without animation; a set animator is kept for getItemAnimator().
    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        itemDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) itemDecorations.add(decor);
        else itemDecorations.add(index, decor);
        requestLayout();
        invalidate();
    }

    public int getItemDecorationCount() {
        return itemDecorations.size();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        itemDecorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public void removeItemDecorationAt(int index) {
        if (index < 0 || index >= itemDecorations.size()) {
            throw new IndexOutOfBoundsException(index + " is an invalid index for size " + itemDecorations.size());
        }
        removeItemDecoration(itemDecorations.get(index));
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public boolean isComputingLayout() {
        return computingLayout;
    }

    void setScrollState(int newState) {
        if (newState == scrollState) return;
        scrollState = newState;
        if (layoutManager != null) layoutManager.onScrollStateChanged(newState);
        onScrollStateChanged(newState);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrollStateChanged(this, newState);
    }

    public void onScrollStateChanged(int state) {
    }

    public void onScrolled(int dx, int dy) {
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder holder : holders) if (holder.mPosition == position) return holder;
        return null;
    }

    public ViewHolder getChildViewHolder(View child) {
        LayoutParams params = child.getLayoutParams() instanceof LayoutParams ? (LayoutParams) child.getLayoutParams() : null;
        if (params != null && params.mViewHolder != null) return params.mViewHolder;
        for (ViewHolder holder : holders) if (holder.itemView == child) return holder;
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAbsoluteAdapterPosition() : NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getLayoutPosition() : NO_POSITION;
    }

    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    // The layout manager lays the item out at the offset from its start edge: at once when the list is laid out and its
    // data bound, else at the next layout; the scroll listeners hear of the move.
    void scrollToPositionWithOffset(int position, int offset) {
        if (layoutManager == null) return;
        if (!scrollPending) {
            pendingFromX = computeHorizontalScrollOffset();
            pendingFromY = computeVerticalScrollOffset();
        }
        scrollPending = true;
        layoutManager.setAnchor(position, offset);
        requestLayout();
        if (!dataDirty && getWidth() > 0 && getHeight() > 0) layoutAndReportScroll();
    }

    // A smooth scroll: the listeners hear SETTLING, then the move once the item is laid out, then IDLE.
    public void smoothScrollToPosition(int position) {
        if (layoutManager == null) return;
        setScrollState(SCROLL_STATE_SETTLING);
        settling = true;
        scrollToPosition(position);
        if (!scrollPending) stopSettling();
    }

    private void stopSettling() {
        settling = false;
        if (scrollState == SCROLL_STATE_SETTLING) setScrollState(SCROLL_STATE_IDLE);
    }

    public void smoothScrollBy(int dx, int dy) {
        // Jumps at once, with no SETTLING state. The library animates the move and reports
        // SETTLING, then IDLE, to the scroll listeners.
        scrollBy(dx, dy);
    }

    // Lays the items out in the view's size (along an unbounded scroll axis, all of them, as measured).
    private void layoutAndReportScroll() {
        boolean horizontal = layoutManager.canScrollHorizontally();
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), horizontal && mainAxisUnbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), !horizontal && mainAxisUnbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
        computingLayout = true;
        try {
            layoutManager.fill(this, widthSpec, heightSpec);
        } finally {
            computingLayout = false;
        }
        invalidate();
        if (!scrollPending || layoutManager.anchorPending) return;
        scrollPending = false;
        int dx = computeHorizontalScrollOffset() - pendingFromX;
        int dy = computeVerticalScrollOffset() - pendingFromY;
        if (dx != 0 || dy != 0) dispatchOnScrolled(dx, dy);
        if (settling) stopSettling();
    }

    // The layout manager moves the children along its axis, binding the items that come in and recycling those that go.
    @Override
    public void scrollBy(int x, int y) {
        if (layoutManager == null || getWidth() == 0 || getHeight() == 0) return;
        int dx;
        int dy;
        computingLayout = true;
        try {
            dx = layoutManager.canScrollHorizontally() ? layoutManager.scrollBy(this, x) : 0;
            dy = layoutManager.canScrollVertically() ? layoutManager.scrollBy(this, y) : 0;
        } finally {
            computingLayout = false;
        }
        if (dx == 0 && dy == 0) return;
        invalidate();
        dispatchOnScrolled(dx, dy);
    }

    void dispatchOnScrolled(int dx, int dy) {
        onScrolled(dx, dy);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, dx, dy);
    }

    @Override
    public int computeVerticalScrollRange() {
        return layoutManager != null && layoutManager.canScrollVertically() ? layoutManager.computeScrollRange() : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        // Always the inner height, even for a horizontal list or one with no layout manager;
        // computeHorizontalScrollExtent does the same with the width. The library returns 0 when
        // the layout manager is null or cannot scroll along that axis.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return layoutManager != null && layoutManager.canScrollVertically() ? layoutManager.computeScrollOffset() : 0;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return layoutManager != null && layoutManager.canScrollHorizontally() ? layoutManager.computeScrollRange() : 0;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return layoutManager != null && layoutManager.canScrollHorizontally() ? layoutManager.computeScrollOffset() : 0;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return layoutManager != null && layoutManager.requestChildRectangleOnScreen(this, child, rect, immediate, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (layoutManager == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - lastTouchX);
                float dy = Math.abs(e.getY() - lastTouchY);
                return (layoutManager.canScrollVertically() && dy > touchSlop) || (layoutManager.canScrollHorizontally() && dx > touchSlop);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layoutManager == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Every move after a down counts as a drag here, with no touch slop, and lifting
                // the finger stops the scroll at once. The library switches to DRAGGING only once
                // the slop is passed, and on release may fling into SETTLING.
                setScrollState(SCROLL_STATE_DRAGGING);
                scrollBy((int) (lastTouchX - e.getX()), (int) (lastTouchY - e.getY()));
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return false;
        }
    }

    void markDirty() {
        dataDirty = true;
        requestLayout();
        invalidate();
    }

    private void removeAllHolders() {
        for (ViewHolder holder : holders) {
            if (adapter != null) adapter.onViewRecycled(holder);
            holder.mOwnerRecyclerView = null;
        }
        holders.clear();
        removeAllViews();
    }

    // Before a layout after a data change: a holder whose position still holds an item of its view type stays to be bound
    // again, the others are recycled.
    void prepareHolders() {
        if (!dataDirty) return;
        dataDirty = false;
        int count = adapter != null ? adapter.getItemCount() : 0;
        state.itemCount = count;
        for (ViewHolder holder : new ArrayList<>(holders)) {
            if (holder.mPosition < count && holder.mItemViewType == adapter.getItemViewType(holder.mPosition)) holder.mInvalid = true;
            else recycleHolder(holder);
        }
    }

    // The holder of an adapter position for a layout: the attached one (bound again after a data change), else a recycled
    // holder of the item's view type or a new one, bound and attached in position order.
    @SuppressWarnings("unchecked")
    ViewHolder obtainHolder(int position) {
        int index = 0;
        while (index < holders.size() && holders.get(index).mPosition < position) index++;
        if (index < holders.size() && holders.get(index).mPosition == position) {
            ViewHolder holder = holders.get(index);
            if (holder.mInvalid) {
                holder.mInvalid = false;
                adapter.bindViewHolder(holder, position);
                // A bind that gave the row other layout params: they become this list's own again.
                if (!(holder.itemView.getLayoutParams() instanceof LayoutParams)) {
                    LayoutParams rvParams = (LayoutParams) generateLayoutParams(holder.itemView.getLayoutParams());
                    rvParams.mViewHolder = holder;
                    holder.itemView.setLayoutParams(rvParams);
                }
            }
            return holder;
        }
        int type = adapter.getItemViewType(position);
        List<ViewHolder> pool = recycledViews.get(type);
        ViewHolder holder = pool != null && !pool.isEmpty() ? pool.remove(pool.size() - 1) : adapter.createViewHolder(this, type);
        holder.mOwnerRecyclerView = this;
        adapter.bindViewHolder(holder, position);
        holders.add(index, holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        LayoutParams rvParams;
        if (lp == null) rvParams = (LayoutParams) generateDefaultLayoutParams();
        else if (lp instanceof LayoutParams) rvParams = (LayoutParams) lp;
        else rvParams = (LayoutParams) generateLayoutParams(lp);
        rvParams.mViewHolder = holder;
        addViewInLayout(holder.itemView, index, rvParams, true);
        return holder;
    }

    // Detaches and recycles the attached holders a layout does not keep.
    void recycleAllBut(List<ViewHolder> kept) {
        for (ViewHolder holder : new ArrayList<>(holders)) if (!kept.contains(holder)) recycleHolder(holder);
    }

    @SuppressWarnings("unchecked")
    private void recycleHolder(ViewHolder holder) {
        holders.remove(holder);
        removeViewInLayout(holder.itemView);
        adapter.onViewRecycled(holder);
        holder.mOwnerRecyclerView = null;
        holder.mPosition = NO_POSITION;
        holder.mInvalid = false;
        List<ViewHolder> pool = recycledViews.get(holder.mItemViewType);
        if (pool == null) recycledViews.put(holder.mItemViewType, pool = new ArrayList<>());
        pool.add(holder);
    }

    void getDecoratedInsets(View child, Rect out) {
        out.setEmpty();
        for (ItemDecoration decor : itemDecorations) {
            tmpRect.setEmpty();
            decor.getItemOffsets(tmpRect, child, this, state);
            out.left += tmpRect.left;
            out.top += tmpRect.top;
            out.right += tmpRect.right;
            out.bottom += tmpRect.bottom;
        }
    }

    // With both sizes exact the items are laid out in onLayout; otherwise the layout manager lays them out now for the
    // size (all of them when the scroll axis is unbounded).
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layoutManager == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        mainAxisUnbounded = MeasureSpec.getMode(layoutManager.canScrollHorizontally() ? widthSpec : heightSpec) == MeasureSpec.UNSPECIFIED;
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
            return;
        }
        computingLayout = true;
        try {
            layoutManager.fill(this, widthSpec, heightSpec);
        } finally {
            computingLayout = false;
        }
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthSpec)
                : resolveSize(layoutManager.contentWidth + getPaddingLeft() + getPaddingRight(), widthSpec);
        int height = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightSpec)
                : resolveSize(layoutManager.contentHeight + getPaddingTop() + getPaddingBottom(), heightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) layoutAndReportScroll();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : itemDecorations) decor.onDraw(c, this, state);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : itemDecorations) decor.onDrawOver(c, this, state);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (layoutManager != null) return layoutManager.generateDefaultLayoutParams();
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((MarginLayoutParams) source);
        }

        public int getViewLayoutPosition() {
            return mViewHolder != null ? mViewHolder.getLayoutPosition() : NO_POSITION;
        }

        public int getBindingAdapterPosition() {
            return mViewHolder != null ? mViewHolder.getBindingAdapterPosition() : NO_POSITION;
        }
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        long mItemId = NO_ID;
        Adapter<? extends ViewHolder> mBindingAdapter;
        RecyclerView mOwnerRecyclerView;
        boolean mInvalid;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        @Deprecated
        public final int getAdapterPosition() {
            return getBindingAdapterPosition();
        }

        public final int getBindingAdapterPosition() {
            return mBindingAdapter != null && mOwnerRecyclerView != null ? mPosition : NO_POSITION;
        }

        public final int getAbsoluteAdapterPosition() {
            return mOwnerRecyclerView != null ? mPosition : NO_POSITION;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final long getItemId() {
            return mItemId;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();
        private boolean hasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            if (hasObservers()) throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            this.hasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return hasStableIds;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            holder.mBindingAdapter = this;
            if (hasStableIds) holder.mItemId = getItemId(position);
            // The payloads passed here are always empty, so a payload given to notifyItemChanged
            // never reaches onBindViewHolder. The library can pass the payloads it collected for
            // the holder.
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        public void onViewRecycled(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public final boolean hasObservers() {
            return !observers.isEmpty();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        private List<AdapterDataObserver> snapshot() {
            return new ArrayList<>(observers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : snapshot()) o.onChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : snapshot()) {
                o.onItemRangeChanged(positionStart, itemCount, payload);
                // Every range notice here also fires onChanged, so the list checks and rebinds all
                // its attached rows at the next layout. The library fires only the matching range
                // callback.
                o.onChanged();
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : snapshot()) {
                o.onItemRangeInserted(positionStart, itemCount);
                o.onChanged();
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : snapshot()) {
                o.onItemRangeRemoved(positionStart, itemCount);
                o.onChanged();
            }
        }
    }

    public abstract static class ItemAnimator {
        public abstract void runPendingAnimations();

        public abstract void endAnimations();

        public abstract boolean isRunning();
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            onDrawOver(c, parent);
        }

        @Deprecated
        public void onDrawOver(Canvas c, RecyclerView parent) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        // The size the last layout's items take (the measured size when it is not exact).
        int contentWidth;
        int contentHeight;
        // The first item laid out at the start edge and its offset from it; pending until a layout has placed it.
        int anchorPosition;
        int anchorOffset;
        boolean anchorPending;

        public abstract RecyclerView.LayoutParams generateDefaultLayoutParams();

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void onScrollStateChanged(int state) {
        }

        public android.os.Parcelable onSaveInstanceState() {
            return null;
        }

        public void onRestoreInstanceState(android.os.Parcelable state) {
        }

        public int getChildCount() {
            return recyclerView != null ? recyclerView.getChildCount() : 0;
        }

        // True while the layout manager's RecyclerView is attached to a window.
        public boolean isAttachedToWindow() {
            return recyclerView != null && recyclerView.isAttachedToWindow();
        }

        // Scrolls the list by the least amount that shows the child's rectangle, its start edge first.
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            int left = child.getLeft() + rect.left;
            int top = child.getTop() + rect.top;
            int right = left + rect.width();
            int bottom = top + rect.height();
            int parentLeft = getPaddingLeft();
            int parentTop = getPaddingTop();
            int parentRight = getWidth() - getPaddingRight();
            int parentBottom = getHeight() - getPaddingBottom();
            int dx = canScrollHorizontally() ? (left < parentLeft || right - left > parentRight - parentLeft ? left - parentLeft : Math.max(0, right - parentRight)) : 0;
            int dy = canScrollVertically() ? (top < parentTop || bottom - top > parentBottom - parentTop ? top - parentTop : Math.max(0, bottom - parentBottom)) : 0;
            if (dx == 0 && dy == 0) return false;
            parent.scrollBy(dx, dy);
            return true;
        }

        public View getChildAt(int index) {
            return recyclerView != null ? recyclerView.getChildAt(index) : null;
        }

        public int getItemCount() {
            Adapter a = recyclerView != null ? recyclerView.getAdapter() : null;
            return a != null ? a.getItemCount() : 0;
        }

        public int getPosition(View view) {
            return ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public View findViewByPosition(int position) {
            if (recyclerView == null) return null;
            ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            return holder != null ? holder.itemView : null;
        }

        public void scrollToPosition(int position) {
            // Forwards to the RecyclerView, which lays the item out at the start edge. In the
            // library, the base LayoutManager's scrollToPosition does nothing, and only subclasses
            // such as LinearLayoutManager scroll.
            if (recyclerView != null) recyclerView.scrollToPosition(position);
        }

        public int getWidth() {
            return recyclerView != null ? recyclerView.getWidth() : 0;
        }

        public int getHeight() {
            return recyclerView != null ? recyclerView.getHeight() : 0;
        }

        public int getPaddingLeft() {
            return recyclerView != null ? recyclerView.getPaddingLeft() : 0;
        }

        public int getPaddingTop() {
            return recyclerView != null ? recyclerView.getPaddingTop() : 0;
        }

        public int getPaddingRight() {
            return recyclerView != null ? recyclerView.getPaddingRight() : 0;
        }

        public int getPaddingBottom() {
            return recyclerView != null ? recyclerView.getPaddingBottom() : 0;
        }

        void setAnchor(int position, int offset) {
            anchorPosition = position;
            anchorOffset = offset;
            anchorPending = true;
        }

        // A new adapter's items start at the first one, unless a scroll to a position or a saved state waits for them.
        void onAdapterChanged() {
            if (anchorPending) return;
            anchorPosition = 0;
            anchorOffset = 0;
        }

        // Binds and lays out the items that fit the size (all of them along an unbounded scroll axis), recycling the rest.
        abstract void fill(RecyclerView rv, int widthSpec, int heightSpec);

        // Moves the items by the delta along the scroll axis as far as they go; returns the distance moved.
        abstract int scrollBy(RecyclerView rv, int delta);

        abstract int computeScrollOffset();

        abstract int computeScrollRange();
    }
}
