// Stand-in for androidx.recyclerview:recyclerview: a scrolling ViewGroup that binds all of its adapter's items into child views by view type.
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
    final List<ViewHolder> holders = new ArrayList<>();
    final ArrayList<ItemDecoration> itemDecorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private final Rect tmpRect = new Rect();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            markDirty();
        }
    };
    private ItemAnimator itemAnimator;
    private boolean dataDirty = true;
    private boolean computingLayout;
    private int scrollState = SCROLL_STATE_IDLE;
    private int pendingScrollPosition = NO_POSITION;
    private int pendingScrollOffset;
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
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        removeAllHolders();
        this.adapter = adapter;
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
        ensureBound();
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
        pendingScrollPosition = position;
        pendingScrollOffset = 0;
        requestLayout();
        applyPendingScroll();
    }

    void scrollToPositionWithOffset(int position, int offset) {
        pendingScrollPosition = position;
        pendingScrollOffset = offset;
        requestLayout();
        applyPendingScroll();
    }

    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    public void smoothScrollBy(int dx, int dy) {
        scrollBy(dx, dy);
    }

    private void applyPendingScroll() {
        if (pendingScrollPosition == NO_POSITION || dataDirty || getWidth() == 0) return;
        ViewHolder holder = findViewHolderForAdapterPosition(pendingScrollPosition);
        int target = pendingScrollOffset;
        pendingScrollPosition = NO_POSITION;
        if (holder == null) return;
        View child = holder.itemView;
        if (isVertical()) scrollBy(0, child.getTop() - getPaddingTop() - target - getScrollY());
        else scrollBy(child.getLeft() - getPaddingLeft() - target - getScrollX(), 0);
    }

    private boolean isVertical() {
        return layoutManager == null || layoutManager.canScrollVertically();
    }

    @Override
    public void scrollBy(int x, int y) {
        int maxX = Math.max(0, computeHorizontalScrollRange() - computeHorizontalScrollExtent());
        int maxY = Math.max(0, computeVerticalScrollRange() - computeVerticalScrollExtent());
        int newX = layoutManager != null && layoutManager.canScrollHorizontally() ? Math.max(0, Math.min(maxX, getScrollX() + x)) : getScrollX();
        int newY = layoutManager != null && layoutManager.canScrollVertically() ? Math.max(0, Math.min(maxY, getScrollY() + y)) : getScrollY();
        int dx = newX - getScrollX();
        int dy = newY - getScrollY();
        if (dx == 0 && dy == 0) return;
        super.scrollTo(newX, newY);
        dispatchOnScrolled(dx, dy);
    }

    @Override
    public void scrollTo(int x, int y) {
        scrollBy(x - getScrollX(), y - getScrollY());
    }

    void dispatchOnScrolled(int dx, int dy) {
        onScrolled(dx, dy);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, dx, dy);
    }

    @Override
    public int computeVerticalScrollRange() {
        return layoutManager != null ? layoutManager.contentHeight : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return layoutManager != null ? layoutManager.contentWidth : 0;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return getScrollX();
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

    // Binds every adapter position into a child view. A holder stays at its position when the view type still matches,
    // other holders of the same type are reused, and the rest are created; reused views stay attached to the window.
    @SuppressWarnings("unchecked")
    void ensureBound() {
        if (!dataDirty) return;
        dataDirty = false;
        computingLayout = true;
        try {
            List<ViewHolder> old = new ArrayList<>(holders);
            int count = adapter != null ? adapter.getItemCount() : 0;
            state.itemCount = count;
            int[] types = new int[count];
            ViewHolder[] chosen = new ViewHolder[count];
            boolean[] taken = new boolean[old.size()];
            for (int position = 0; position < count; position++) {
                types[position] = adapter.getItemViewType(position);
                if (position < old.size() && old.get(position).mItemViewType == types[position]) {
                    chosen[position] = old.get(position);
                    taken[position] = true;
                }
            }
            SparseArray<List<ViewHolder>> spare = new SparseArray<>();
            for (int i = 0; i < old.size(); i++) {
                if (taken[i]) continue;
                List<ViewHolder> list = spare.get(old.get(i).mItemViewType);
                if (list == null) spare.put(old.get(i).mItemViewType, list = new ArrayList<>());
                list.add(old.get(i));
            }
            holders.clear();
            detachAllViewsFromParent();
            for (int position = 0; position < count; position++) {
                ViewHolder holder = chosen[position];
                boolean wasChild = holder != null;
                if (holder == null) {
                    List<ViewHolder> list = spare.get(types[position]);
                    if (list != null && !list.isEmpty()) {
                        holder = list.remove(0);
                        wasChild = true;
                    } else {
                        holder = adapter.createViewHolder(this, types[position]);
                    }
                }
                adapter.bindViewHolder(holder, position);
                holder.mOwnerRecyclerView = this;
                holders.add(holder);
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                LayoutParams rvParams;
                if (lp == null) rvParams = (LayoutParams) generateDefaultLayoutParams();
                else if (lp instanceof LayoutParams) rvParams = (LayoutParams) lp;
                else rvParams = (LayoutParams) generateLayoutParams(lp);
                rvParams.mViewHolder = holder;
                if (wasChild) attachViewToParent(holder.itemView, -1, rvParams);
                else addViewInLayout(holder.itemView, -1, rvParams, true);
            }
            for (int i = 0; i < spare.size(); i++) {
                for (ViewHolder holder : spare.valueAt(i)) {
                    removeDetachedView(holder.itemView, false);
                    adapter.onViewRecycled(holder);
                    holder.mOwnerRecyclerView = null;
                }
            }
        } finally {
            computingLayout = false;
        }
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

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ensureBound();
        if (layoutManager == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        computingLayout = true;
        try {
            layoutManager.measureChildren(this, widthSpec, heightSpec);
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
        ensureBound();
        if (layoutManager != null) {
            computingLayout = true;
            try {
                layoutManager.layoutChildren(this);
            } finally {
                computingLayout = false;
            }
        }
        int maxY = Math.max(0, computeVerticalScrollRange() - computeVerticalScrollExtent());
        int maxX = Math.max(0, computeHorizontalScrollRange() - computeHorizontalScrollExtent());
        if (getScrollY() > maxY || getScrollX() > maxX) super.scrollTo(Math.min(getScrollX(), maxX), Math.min(getScrollY(), maxY));
        applyPendingScroll();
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
        int contentWidth;
        int contentHeight;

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
            int left = child.getLeft() + rect.left - parent.getScrollX();
            int top = child.getTop() + rect.top - parent.getScrollY();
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

        abstract void measureChildren(RecyclerView rv, int widthSpec, int heightSpec);

        abstract void layoutChildren(RecyclerView rv);
    }
}
