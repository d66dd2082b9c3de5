// Stand-in for androidx.recyclerview:recyclerview: lays out the items that fit in one row or column (or in spans, for GridLayoutManager), those in the extra layout space a subclass asks for, and one beyond in the scroll direction.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    boolean mReverseLayout;
    // Lines (rows of a vertical list, columns of a horizontal one) by their first item position.
    private int[] lineStarts = new int[0];
    private int lineCount;
    private int itemCount;
    // The size along the scroll axis of each line measured so far, by its first position; unbound lines are estimated.
    private final SparseIntArray lineSizes = new SparseIntArray();
    // The lines of the last layout: first and last index, the start of the first (from the start edge along the
    // layout direction) and their sizes.
    private int firstLine;
    private int lastLine = -1;
    private int firstStart;
    private int[] sizes = new int[0];
    private boolean unbounded;
    private int anchorLine;
    private int anchorStart;
    private int scrollDirection = 1;
    private int crossTotal;
    private int matchMain;
    private final SparseArray<View> lineViews = new SparseArray<>();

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
        // The library's LinearLayoutManager gives wrap content on both axes. This stub matches the
        // parent across the scroll axis, as the library's GridLayoutManager does.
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
        // Before a RecyclerView is attached this does nothing. The library keeps the position and
        // offset for the next layout.
        if (recyclerView != null) recyclerView.scrollToPositionWithOffset(position, offset);
    }

    // Saves the first item laid out at the start edge and its offset from it.
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putInt("anchorPosition", anchorPosition);
        state.putInt("anchorOffset", anchorOffset);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state restored before attachment is dropped here. The library keeps it as pending and
        // applies it at the next layout.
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

    /**
     * Visibility is judged on the raw child bounds. The library measures decorated bounds, which
     * include item insets and margins.
     */
    private int findVisible(boolean first, boolean completely) {
        if (recyclerView == null) return RecyclerView.NO_POSITION;
        int start = mOrientation == VERTICAL ? getPaddingTop() : getPaddingLeft();
        int end = mOrientation == VERTICAL ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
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

    // The room beyond the start edge (first) and beyond the end edge (second) that lines are laid out in as well,
    // attached though they do not show; none by default.
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        // The library gives one page of extra space while smooth scrolling to a target. This stub
        // always gives none.
        extraLayoutSpace[0] = 0;
        extraLayoutSpace[1] = 0;
    }

    // From the anchor line, lines are bound and measured towards the end while they start inside the extent, then
    // towards the start; the lines are moved back where the first or last would leave a gap. Lines wholly outside
    // are dropped, the lines within the extra layout space on either side are added, then one line beyond in the
    // scroll direction, and the other holders are recycled.
    @Override
    void fill(RecyclerView rv, int widthSpec, int heightSpec) {
        rv.prepareHolders();
        boolean vertical = mOrientation == VERTICAL;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int mainPadding = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        crossTotal = View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding);
        unbounded = View.MeasureSpec.getMode(mainSpec) == View.MeasureSpec.UNSPECIFIED;
        int extent = unbounded ? Integer.MAX_VALUE : Math.max(0, View.MeasureSpec.getSize(mainSpec) - mainPadding);
        matchMain = unbounded ? 0 : extent;
        itemCount = getItemCount();
        computeLines();
        lineViews.clear();
        sizes = new int[lineCount];
        Arrays.fill(sizes, -1);
        List<RecyclerView.ViewHolder> kept = new ArrayList<>();
        if (lineCount == 0 || extent == 0) {
            lastLine = -1;
            rv.recycleAllBut(kept);
            // With nothing to show, the list takes no room across its axis unless that size is exact.
            int emptyCross = View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.EXACTLY ? crossTotal : 0;
            contentWidth = vertical ? emptyCross : 0;
            contentHeight = vertical ? 0 : emptyCross;
            return;
        }
        int first;
        int last;
        int start;
        int end;
        if (unbounded) {
            first = 0;
            start = 0;
            end = 0;
            for (last = 0; last < lineCount; last++) end += measureLine(rv, last);
            last--;
            anchorLine = 0;
            anchorStart = 0;
            anchorPosition = 0;
            anchorOffset = 0;
            anchorPending = false;
        } else {
            first = last = lineOf(Math.min(Math.max(0, anchorPosition), itemCount - 1));
            anchorLine = first;
            start = anchorOffset;
            end = start + measureLine(rv, first);
            while (true) {
                while (last + 1 < lineCount && end < extent) end += measureLine(rv, ++last);
                while (first > 0 && start > 0) start -= measureLine(rv, --first);
                if (last == lineCount - 1 && end < extent && (first > 0 || start < 0)) {
                    int shift = first == 0 ? Math.min(extent - end, -start) : extent - end;
                    start += shift;
                    end += shift;
                } else if (first == 0 && start > 0) {
                    end -= start;
                    start = 0;
                } else {
                    break;
                }
            }
            anchorStart = start;
            for (int line = first; line < anchorLine; line++) anchorStart += sizes[line];
            while (first < last && start + sizes[first] <= 0) start += sizes[first++];
            while (last > first && end - sizes[last] >= extent) end -= sizes[last--];
            anchorPosition = lineStarts[first];
            anchorOffset = start;
            anchorPending = false;
            int[] extraSpace = new int[2];
            calculateExtraLayoutSpace(rv.state, extraSpace);
            while (first > 0 && start > -extraSpace[0]) start -= measureLine(rv, --first);
            while (last + 1 < lineCount && end < extent + extraSpace[1]) end += measureLine(rv, ++last);
            if (scrollDirection >= 0 && last + 1 < lineCount) end += measureLine(rv, ++last);
            else if (scrollDirection < 0 && first > 0) start -= measureLine(rv, --first);
        }
        firstLine = first;
        lastLine = last;
        firstStart = start;
        for (int line = first; line <= last; line++) {
            for (int position = lineStarts[line]; position < lineEnd(line); position++) kept.add(rv.getChildViewHolder(lineViews.get(position)));
        }
        rv.recycleAllBut(kept);
        int mainContent = unbounded ? end : first == 0 && last == lineCount - 1 ? Math.min(end - start, extent) : extent;
        int maxCross = layoutLines(rv, unbounded ? end : extent);
        int crossContent = crossTotal > 0 && View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.EXACTLY ? crossTotal : maxCross;
        contentWidth = vertical ? crossContent : mainContent;
        contentHeight = vertical ? mainContent : crossContent;
    }

    // Places the children of the lines laid out; returns the size they take across the scroll axis.
    private int layoutLines(RecyclerView rv, int extent) {
        boolean vertical = mOrientation == VERTICAL;
        int spanCount = Math.max(1, spanCountForLayout());
        int maxCross = 0;
        int lineStart = firstStart;
        for (int line = firstLine; line <= lastLine; line++) {
            int mainStart = mReverseLayout ? extent - lineStart - sizes[line] : lineStart;
            int spanUsed = 0;
            for (int position = lineStarts[line]; position < lineEnd(line); position++) {
                View child = lineViews.get(position);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                Rect insets = lp.mDecorInsets;
                int crossOffset = crossTotal * spanUsed / spanCount;
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int left;
                int top;
                if (vertical) {
                    left = rv.getPaddingLeft() + crossOffset + insets.left + lp.leftMargin;
                    top = rv.getPaddingTop() + mainStart + insets.top + lp.topMargin;
                    maxCross = Math.max(maxCross, crossOffset + w + insets.left + insets.right + lp.leftMargin + lp.rightMargin);
                } else {
                    left = rv.getPaddingLeft() + mainStart + insets.left + lp.leftMargin;
                    top = rv.getPaddingTop() + crossOffset + insets.top + lp.topMargin;
                    maxCross = Math.max(maxCross, crossOffset + h + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin);
                }
                child.layout(left, top, left + w, top + h);
                spanUsed += Math.min(spanCount, Math.max(1, spanSizeForLayout(position)));
            }
            lineStart += sizes[line];
        }
        return maxCross;
    }

    // Binds the items of the line and measures them in their span cells; returns the line's size along the scroll axis.
    private int measureLine(RecyclerView rv, int line) {
        if (sizes[line] >= 0) return sizes[line];
        boolean vertical = mOrientation == VERTICAL;
        int spanCount = Math.max(1, spanCountForLayout());
        int spanUsed = 0;
        int size = 0;
        for (int position = lineStarts[line]; position < lineEnd(line); position++) {
            View child = rv.obtainHolder(position).itemView;
            lineViews.put(position, child);
            int span = Math.min(spanCount, Math.max(1, spanSizeForLayout(position)));
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            rv.getDecoratedInsets(child, insets);
            int horizontalUsed = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int verticalUsed = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int crossCell = crossTotal * span / spanCount;
            int crossMode = crossTotal > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED;
            int mainMode = matchMain > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED;
            int childWidthSpec;
            int childHeightSpec;
            if (vertical) {
                childWidthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(crossCell, crossMode), horizontalUsed, lp.width);
                childHeightSpec = lp.height == ViewGroup.LayoutParams.MATCH_PARENT && mainMode == View.MeasureSpec.EXACTLY
                        ? View.MeasureSpec.makeMeasureSpec(Math.max(0, matchMain - verticalUsed), View.MeasureSpec.EXACTLY)
                        : ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), verticalUsed, lp.height);
            } else {
                childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(crossCell, crossMode), verticalUsed, lp.height);
                childWidthSpec = lp.width == ViewGroup.LayoutParams.MATCH_PARENT && mainMode == View.MeasureSpec.EXACTLY
                        ? View.MeasureSpec.makeMeasureSpec(Math.max(0, matchMain - horizontalUsed), View.MeasureSpec.EXACTLY)
                        : ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), horizontalUsed, lp.width);
            }
            child.measure(childWidthSpec, childHeightSpec);
            size = Math.max(size, vertical ? child.getMeasuredHeight() + verticalUsed : child.getMeasuredWidth() + horizontalUsed);
            spanUsed += span;
        }
        sizes[line] = size;
        lineSizes.put(lineStarts[line], size);
        return size;
    }

    private void computeLines() {
        int spanCount = Math.max(1, spanCountForLayout());
        lineStarts = new int[itemCount];
        lineCount = 0;
        int spanUsed = 0;
        for (int position = 0; position < itemCount; position++) {
            // Span sizes are clamped here to between one and the span count. The library's grid
            // throws for an item that needs more spans than there are.
            int span = Math.min(spanCount, Math.max(1, spanSizeForLayout(position)));
            if (lineCount == 0 || spanUsed + span > spanCount) {
                lineStarts[lineCount++] = position;
                spanUsed = 0;
            }
            spanUsed += span;
        }
    }

    private int lineOf(int position) {
        int index = Arrays.binarySearch(lineStarts, 0, lineCount, position);
        return index >= 0 ? index : -index - 2;
    }

    private int lineEnd(int line) {
        return line + 1 < lineCount ? lineStarts[line + 1] : itemCount;
    }

    // The anchor line moves by the delta and the lines are laid out again from it; the distance it actually moved is
    // what the layout allowed at either end.
    @Override
    int scrollBy(RecyclerView rv, int delta) {
        if (delta == 0 || lastLine < firstLine || unbounded) return 0;
        int layoutDelta = mReverseLayout ? -delta : delta;
        int line = firstLine;
        int before = firstStart;
        while (line < lastLine && before + sizes[line] <= 0) before += sizes[line++];
        setAnchor(lineStarts[line], before - layoutDelta);
        scrollDirection = layoutDelta > 0 ? 1 : -1;
        fill(rv, View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        int moved = before - anchorStart;
        return mReverseLayout ? -moved : moved;
    }

    // The sizes of the lines before the first laid out (measured, else their average), less that line's start.
    @Override
    int computeScrollOffset() {
        // Estimated from the line sizes seen so far, with their average standing in for unmeasured
        // lines. The library instead scales the laid-out area by the item count.
        if (lastLine < firstLine) return 0;
        int offset = -firstStart;
        int average = averageLineSize();
        for (int line = 0; line < firstLine; line++) offset += lineSize(line, average);
        if (!mReverseLayout) return Math.max(0, offset);
        int extent = mOrientation == VERTICAL ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, computeScrollRange() - extent - offset);
    }

    @Override
    int computeScrollRange() {
        int range = 0;
        int average = averageLineSize();
        for (int line = 0; line < lineCount; line++) range += lineSize(line, average);
        return range;
    }

    private int lineSize(int line, int average) {
        if (line >= firstLine && line <= lastLine) return sizes[line];
        return lineSizes.get(lineStarts[line], average);
    }

    private int averageLineSize() {
        if (lineSizes.size() == 0) return 0;
        long sum = 0;
        for (int i = 0; i < lineSizes.size(); i++) sum += lineSizes.valueAt(i);
        return (int) (sum / lineSizes.size());
    }
}
