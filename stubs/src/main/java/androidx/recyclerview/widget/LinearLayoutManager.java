// Stand-in for androidx.recyclerview:recyclerview: lays out all items in one row or column (or in spans, for GridLayoutManager).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    boolean mReverseLayout;
    private final List<Rect> frames = new ArrayList<>();
    private final Rect insets = new Rect();

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        setReverseLayout(reverseLayout);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        if (recyclerView != null) recyclerView.requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
        if (recyclerView != null) recyclerView.requestLayout();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return mOrientation == VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    int spanCountForLayout() {
        return 1;
    }

    int spanSizeForLayout(int position) {
        return 1;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView != null) recyclerView.scrollToPositionWithOffset(position, offset);
    }

    // Saves the first visible item and how far its start lies before the list start.
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        int position = findFirstVisibleItemPosition();
        state.putInt("anchorPosition", position);
        View anchor = position != RecyclerView.NO_POSITION ? findViewByPosition(position) : null;
        if (anchor != null && recyclerView != null) {
            int start = mOrientation == VERTICAL ? anchor.getTop() - recyclerView.getScrollY() - getPaddingTop()
                    : anchor.getLeft() - recyclerView.getScrollX() - getPaddingLeft();
            state.putInt("anchorOffset", start);
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) return;
        Bundle bundle = (Bundle) state;
        int position = bundle.getInt("anchorPosition", RecyclerView.NO_POSITION);
        if (position != RecyclerView.NO_POSITION && recyclerView != null) {
            recyclerView.scrollToPositionWithOffset(position, bundle.getInt("anchorOffset", 0));
        }
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    private int findVisible(boolean first, boolean completely) {
        if (recyclerView == null) return RecyclerView.NO_POSITION;
        int start = mOrientation == VERTICAL ? recyclerView.getScrollY() + getPaddingTop() : recyclerView.getScrollX() + getPaddingLeft();
        int end = start + (mOrientation == VERTICAL ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight());
        int result = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childStart = mOrientation == VERTICAL ? child.getTop() : child.getLeft();
            int childEnd = mOrientation == VERTICAL ? child.getBottom() : child.getRight();
            boolean visible = completely ? childStart >= start && childEnd <= end : childEnd > start && childStart < end;
            if (!visible) continue;
            int position = getPosition(child);
            if (result == RecyclerView.NO_POSITION || (first ? position < result : position > result)) result = position;
        }
        return result;
    }

    @Override
    void measureChildren(RecyclerView rv, int widthSpec, int heightSpec) {
        boolean vertical = mOrientation == VERTICAL;
        int spanCount = Math.max(1, spanCountForLayout());
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int mainPadding = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        int crossTotal = View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding);
        int mainAvailable = View.MeasureSpec.getMode(mainSpec) == View.MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, View.MeasureSpec.getSize(mainSpec) - mainPadding);
        frames.clear();
        int mainOffset = 0;
        int lineSize = 0;
        int spanUsed = 0;
        int maxCross = 0;
        int childCount = rv.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = rv.getChildAt(i);
            int position = getPosition(child);
            int span = Math.min(spanCount, Math.max(1, spanSizeForLayout(position)));
            if (spanUsed + span > spanCount) {
                mainOffset += lineSize;
                lineSize = 0;
                spanUsed = 0;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            rv.getDecoratedInsets(child, insets);
            int horizontalUsed = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int verticalUsed = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int crossCell = crossTotal * span / spanCount;
            int crossOffset = crossTotal * spanUsed / spanCount;
            int crossMode = crossTotal > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED;
            int mainMode = mainAvailable > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED;
            int childWidthSpec;
            int childHeightSpec;
            if (vertical) {
                childWidthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(crossCell, crossMode), horizontalUsed, lp.width);
                childHeightSpec = lp.height == ViewGroup.LayoutParams.MATCH_PARENT && mainMode == View.MeasureSpec.EXACTLY
                        ? View.MeasureSpec.makeMeasureSpec(Math.max(0, mainAvailable - verticalUsed), View.MeasureSpec.EXACTLY)
                        : ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), verticalUsed, lp.height);
            } else {
                childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(crossCell, crossMode), verticalUsed, lp.height);
                childWidthSpec = lp.width == ViewGroup.LayoutParams.MATCH_PARENT && mainMode == View.MeasureSpec.EXACTLY
                        ? View.MeasureSpec.makeMeasureSpec(Math.max(0, mainAvailable - horizontalUsed), View.MeasureSpec.EXACTLY)
                        : ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), horizontalUsed, lp.width);
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            Rect frame = new Rect();
            if (vertical) {
                frame.left = rv.getPaddingLeft() + crossOffset + insets.left + lp.leftMargin;
                frame.top = rv.getPaddingTop() + mainOffset + insets.top + lp.topMargin;
                lineSize = Math.max(lineSize, h + verticalUsed);
                maxCross = Math.max(maxCross, crossOffset + w + horizontalUsed);
            } else {
                frame.left = rv.getPaddingLeft() + mainOffset + insets.left + lp.leftMargin;
                frame.top = rv.getPaddingTop() + crossOffset + insets.top + lp.topMargin;
                lineSize = Math.max(lineSize, w + horizontalUsed);
                maxCross = Math.max(maxCross, crossOffset + h + verticalUsed);
            }
            frame.right = frame.left + w;
            frame.bottom = frame.top + h;
            frames.add(frame);
            spanUsed += span;
        }
        int mainTotal = mainOffset + lineSize;
        int crossContent = crossTotal > 0 && View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.EXACTLY ? crossTotal : maxCross;
        contentWidth = vertical ? crossContent : mainTotal;
        contentHeight = vertical ? mainTotal : crossContent;
        if (mReverseLayout) {
            for (Rect frame : frames) {
                if (vertical) frame.offsetTo(frame.left, rv.getPaddingTop() + mainTotal - (frame.bottom - rv.getPaddingTop()));
                else frame.offsetTo(rv.getPaddingLeft() + mainTotal - (frame.right - rv.getPaddingLeft()), frame.top);
            }
        }
    }

    @Override
    void layoutChildren(RecyclerView rv) {
        int count = Math.min(rv.getChildCount(), frames.size());
        for (int i = 0; i < count; i++) {
            Rect frame = frames.get(i);
            rv.getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
