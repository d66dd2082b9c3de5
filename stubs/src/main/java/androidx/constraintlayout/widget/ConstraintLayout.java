// Stand-in for androidx.constraintlayout:constraintlayout: places children by edge constraints to the parent, siblings and guidelines (no chains, ratios or barriers).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {
    private static final String AUTO_NS = "http://schemas.android.com/apk/res-auto";

    private int[] lefts = new int[0];
    private int[] tops = new int[0];
    private int[] rights = new int[0];
    private int[] bottoms = new int[0];
    private boolean[] done = new boolean[0];

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        lefts = new int[count];
        rights = new int[count];
        tops = new int[count];
        bottoms = new int[count];
        boolean wrapWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY;
        boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        solve(width, height, !wrapHeight);
        if (wrapWidth || wrapHeight) {
            int contentRight = 0;
            int contentBottom = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                contentRight = Math.max(contentRight, rights[i] + lp.rightMargin);
                contentBottom = Math.max(contentBottom, bottoms[i] + lp.bottomMargin);
            }
            if (wrapWidth) width = resolveSize(Math.max(contentRight + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
            if (wrapHeight) height = resolveSize(Math.max(contentBottom + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
            solve(width, height, true);
        }
        setMeasuredDimension(width, height);
    }

    // Resolves each child's horizontal and vertical edges; children whose anchors are not resolved yet wait for a later pass.
    private void solve(int width, int height, boolean heightKnown) {
        int count = getChildCount();
        done = new boolean[count];
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int pass = 0; pass <= count; pass++) {
            boolean progress = false;
            boolean pending = false;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (child instanceof Guideline) {
                    if (!done[i]) {
                        placeGuideline(i, lp, width, height);
                        done[i] = true;
                        progress = true;
                    }
                    continue;
                }
                if (done[i]) continue;
                // Left/right attributes win over start/end here and horizontalBias is never
                // mirrored, whereas the library lets start/end constraints take precedence and, in
                // RTL, applies one minus the bias to them.
                int leftTarget = lp.leftToLeft != LayoutParams.UNSET || lp.leftToRight != LayoutParams.UNSET ? pick(lp.leftToLeft, lp.leftToRight, true)
                        : rtl ? pick(lp.endToEnd, lp.endToStart, false) : pick(lp.startToStart, lp.startToEnd, true);
                int rightTarget = lp.rightToRight != LayoutParams.UNSET || lp.rightToLeft != LayoutParams.UNSET ? pick(lp.rightToRight, lp.rightToLeft, false)
                        : rtl ? pick(lp.startToStart, lp.startToEnd, true) : pick(lp.endToEnd, lp.endToStart, false);
                // A GONE sibling still anchors by its measured edges here; the library collapses a
                // gone widget to a point and applies the layout_goneMargin values, which are not
                // read.
                Integer left = anchorX(leftTarget, width, rtl);
                Integer right = anchorX(rightTarget, width, rtl);
                Integer top = anchorY(pick(lp.topToTop, lp.topToBottom, true), height, heightKnown);
                Integer bottom = anchorY(pick(lp.bottomToBottom, lp.bottomToTop, false), height, heightKnown);
                boolean xReady = (leftTarget == NONE || left != null) && (rightTarget == NONE || right != null);
                int bottomTarget = pick(lp.bottomToBottom, lp.bottomToTop, false);
                int topTarget = pick(lp.topToTop, lp.topToBottom, true);
                boolean yReady = (topTarget == NONE || top != null) && (bottomTarget == NONE || bottom != null || (!heightKnown && isParentBottom(bottomTarget)));
                if (!xReady || !yReady) {
                    pending = true;
                    continue;
                }
                int childWidthSpec = spec(lp.width, left, right, lp.leftMargin + lp.rightMargin, width - getPaddingLeft() - getPaddingRight());
                int childHeightSpec = spec(lp.height, top, bottom, lp.topMargin + lp.bottomMargin, heightKnown ? height - getPaddingTop() - getPaddingBottom() : -1);
                child.measure(childWidthSpec, childHeightSpec);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                lefts[i] = position(left, right, lp.leftMargin, lp.rightMargin, w, lp.horizontalBias, getPaddingLeft());
                rights[i] = lefts[i] + w;
                tops[i] = position(top, bottom, lp.topMargin, lp.bottomMargin, h, lp.verticalBias, getPaddingTop());
                bottoms[i] = tops[i] + h;
                done[i] = true;
                progress = true;
            }
            if (!pending || !progress) break;
        }
        for (int i = 0; i < count; i++) {
            if (done[i]) continue;
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, heightKnown ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED), 0, lp.height));
            lefts[i] = getPaddingLeft() + lp.leftMargin;
            tops[i] = getPaddingTop() + lp.topMargin;
            rights[i] = lefts[i] + child.getMeasuredWidth();
            bottoms[i] = tops[i] + child.getMeasuredHeight();
        }
    }

    private static final int NONE = Integer.MIN_VALUE;

    // Encodes a target id with the edge it refers to: near edge (left/top) as id, far edge as ~id.
    private static int pick(int toNear, int toFar, boolean sameSideIsNear) {
        if (toNear != LayoutParams.UNSET) return sameSideIsNear ? toNear : ~toNear;
        if (toFar != LayoutParams.UNSET) return sameSideIsNear ? ~toFar : toFar;
        return NONE;
    }

    private boolean isParentBottom(int target) {
        return target != NONE && target < 0 && ~target == LayoutParams.PARENT_ID;
    }

    private Integer anchorX(int target, int width, boolean rtl) {
        if (target == NONE) return null;
        boolean far = target < 0;
        int id = far ? ~target : target;
        if (id == LayoutParams.PARENT_ID) return far ? width - getPaddingRight() : getPaddingLeft();
        int index = indexOfId(id);
        if (index < 0 || !isResolved(index)) return null;
        return far ? rights[index] : lefts[index];
    }

    private Integer anchorY(int target, int height, boolean heightKnown) {
        if (target == NONE) return null;
        boolean far = target < 0;
        int id = far ? ~target : target;
        if (id == LayoutParams.PARENT_ID) return far ? (heightKnown ? height - getPaddingBottom() : null) : getPaddingTop();
        int index = indexOfId(id);
        if (index < 0 || !isResolved(index)) return null;
        return far ? bottoms[index] : tops[index];
    }

    private boolean isResolved(int index) {
        return done[index];
    }

    private int indexOfId(int id) {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i).getId() == id) return i;
        return -1;
    }

    private static int spec(int size, Integer start, Integer end, int margins, int parentSize) {
        if (size == LayoutParams.MATCH_CONSTRAINT && start != null && end != null) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, end - start - margins), MeasureSpec.EXACTLY);
        }
        if (size >= 0 && size != LayoutParams.MATCH_CONSTRAINT) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        if (size == LayoutParams.MATCH_PARENT && parentSize >= 0) return MeasureSpec.makeMeasureSpec(Math.max(0, parentSize - margins), MeasureSpec.EXACTLY);
        if (parentSize < 0) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        return MeasureSpec.makeMeasureSpec(Math.max(0, parentSize - margins), MeasureSpec.AT_MOST);
    }

    private static int position(Integer start, Integer end, int startMargin, int endMargin, int size, float bias, int padding) {
        if (start != null && end != null) {
            int free = (end - endMargin) - (start + startMargin) - size;
            return start + startMargin + Math.round(free * bias);
        }
        if (start != null) return start + startMargin;
        if (end != null) return end - endMargin - size;
        return padding + startMargin;
    }

    private void placeGuideline(int i, LayoutParams lp, int width, int height) {
        boolean vertical = lp.orientation == LayoutParams.VERTICAL;
        int extent = vertical ? width : height;
        int pos = lp.guideBegin >= 0 ? lp.guideBegin : lp.guideEnd >= 0 ? extent - lp.guideEnd : lp.guidePercent >= 0 ? Math.round(extent * lp.guidePercent) : 0;
        if (vertical) {
            lefts[i] = rights[i] = pos;
            tops[i] = 0;
            bottoms[i] = height;
        } else {
            tops[i] = bottoms[i] = pos;
            lefts[i] = 0;
            rights[i] = width;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = Math.min(getChildCount(), lefts.length);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(lefts[i], tops[i], rights[i], bottoms[i]);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public static final int MATCH_CONSTRAINT = 0;
        public static final int VERTICAL = 1;

        public int guideBegin = UNSET;
        public int guideEnd = UNSET;
        public float guidePercent = UNSET;
        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int startToEnd = UNSET;
        public int startToStart = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public int orientation = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            if (attrs == null) return;
            // Only edge targets, the two biases and guideline positions are read; the library's
            // min, max and percent size, circle and gone-margin attributes have no effect here.
            leftToLeft = target(attrs, "layout_constraintLeft_toLeftOf");
            leftToRight = target(attrs, "layout_constraintLeft_toRightOf");
            rightToLeft = target(attrs, "layout_constraintRight_toLeftOf");
            rightToRight = target(attrs, "layout_constraintRight_toRightOf");
            topToTop = target(attrs, "layout_constraintTop_toTopOf");
            topToBottom = target(attrs, "layout_constraintTop_toBottomOf");
            bottomToTop = target(attrs, "layout_constraintBottom_toTopOf");
            bottomToBottom = target(attrs, "layout_constraintBottom_toBottomOf");
            startToEnd = target(attrs, "layout_constraintStart_toEndOf");
            startToStart = target(attrs, "layout_constraintStart_toStartOf");
            endToStart = target(attrs, "layout_constraintEnd_toStartOf");
            endToEnd = target(attrs, "layout_constraintEnd_toEndOf");
            horizontalBias = attrs.getAttributeFloatValue(AUTO_NS, "layout_constraintHorizontal_bias", 0.5f);
            verticalBias = attrs.getAttributeFloatValue(AUTO_NS, "layout_constraintVertical_bias", 0.5f);
            guideBegin = attrs.getAttributeIntValue(AUTO_NS, "layout_constraintGuide_begin", UNSET);
            guideEnd = attrs.getAttributeIntValue(AUTO_NS, "layout_constraintGuide_end", UNSET);
            guidePercent = attrs.getAttributeFloatValue(AUTO_NS, "layout_constraintGuide_percent", UNSET);
            orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", UNSET);
        }

        private static int target(AttributeSet attrs, String name) {
            String value = attrs.getAttributeValue(AUTO_NS, name);
            if (value == null) return UNSET;
            if ("parent".equals(value)) return PARENT_ID;
            return attrs.getAttributeResourceValue(AUTO_NS, name, UNSET);
        }
    }
}
