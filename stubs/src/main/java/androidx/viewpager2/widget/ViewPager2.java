// Stand-in for androidx.viewpager2:viewpager2: pages of a RecyclerView.Adapter shown one at a time through an inner RecyclerView, with the pages the offscreen limit asks for laid out beside it.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class ViewPager2 extends ViewGroup {
    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private int currentItem;
    // The item a setCurrentItem asked for, scrolled to at the next layout; NO_POSITION when none waits.
    private int pendingItem = RecyclerView.NO_POSITION;
    private int offscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;

    /**
     * Only onPageSelected exists, unlike the library's callback, which also has onPageScrolled and
     * onPageScrollStateChanged; there is no unregisterOnPageChangeCallback either.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, ORIENTATION_HORIZONTAL, false) {
            // With a limit set, that many pages on either side of the shown one stay laid out and attached.
            @Override
            protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
                if (offscreenPageLimit == OFFSCREEN_PAGE_LIMIT_DEFAULT) {
                    super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                    return;
                }
                int pageSize = getWidth() - getPaddingLeft() - getPaddingRight();
                extraLayoutSpace[0] = pageSize * offscreenPageLimit;
                extraLayoutSpace[1] = pageSize * offscreenPageLimit;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (first != RecyclerView.NO_POSITION) selectItem(first);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The library throws IllegalStateException when a bound page does not fill the pager with
     * match_parent; this stub makes no such check.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        currentItem = 0;
        if (adapter != null && adapter.getItemCount() > 0) dispatchSelected(0);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /**
     * Always horizontal, since this stub has no setOrientation, unlike the library.
     */
    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored: the library animates when it is true, but here the move is always a
     * jump at the next layout.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) return;
        int target = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        pendingItem = target;
        requestLayout();
        selectItem(target);
    }

    private void selectItem(int item) {
        if (item == currentItem) return;
        currentItem = item;
        dispatchSelected(item);
    }

    private void dispatchSelected(int item) {
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) callback.onPageSelected(item);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        offscreenPageLimit = limit;
        recyclerView.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(recyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(recyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        recyclerView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        // Within the layout pass, so the page that comes in is laid out again when it asks for it while it is bound.
        if (pendingItem != RecyclerView.NO_POSITION) {
            int item = pendingItem;
            pendingItem = RecyclerView.NO_POSITION;
            recyclerView.scrollToPosition(item);
        }
    }
}
