// Stand-in for androidx.recyclerview:recyclerview: snaps the item nearest the centre to the centre, one page at a time.
package androidx.recyclerview.widget;

import android.view.View;

public class PagerSnapHelper extends SnapHelper {
    public PagerSnapHelper() {
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) out[0] = childCenter(targetView, false) - parentCenter(layoutManager, false);
        if (layoutManager.canScrollVertically()) out[1] = childCenter(targetView, true) - parentCenter(layoutManager, true);
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        boolean vertical = layoutManager.canScrollVertically();
        int center = parentCenter(layoutManager, vertical);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(childCenter(child, vertical) - center);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private int parentCenter(RecyclerView.LayoutManager lm, boolean vertical) {
        if (vertical) return lm.getPaddingTop() + (lm.getHeight() - lm.getPaddingTop() - lm.getPaddingBottom()) / 2;
        return lm.getPaddingLeft() + (lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight()) / 2;
    }

    private static int childCenter(View child, boolean vertical) {
        // Centres come from the raw view bounds. The library uses decorated bounds, which add item
        // insets and margins.
        return vertical ? (child.getTop() + child.getBottom()) / 2 : (child.getLeft() + child.getRight()) / 2;
    }
}
