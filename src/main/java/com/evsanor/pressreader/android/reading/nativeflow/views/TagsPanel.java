/*
 * Lays out an article's tags as text labels that flow left to right and wrap onto new lines, with
 * the same gap between labels and between lines. setTags rebuilds the labels from the list and
 * gives each a tap handler. setExplicitTextSize sizes the current labels and any later ones.
 * onMeasure and onLayout walk the labels with the same wrapping rule, so the measured size matches
 * where the labels are placed.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.article.Extra;

/**
 * The tags of an article as a row of labels that wraps onto further lines. A tap on a label
 * reports its tag to the listener.
 */
public class TagsPanel extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(Extra extra);
    }

    private OnTagClickListener listener;
    private float explicitTextSize;
    private final int spacing;

    public TagsPanel(Context context) {
        this(context, null);
    }

    public TagsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels and rounded; at density 2.0 this is 16px, used for both the
        // horizontal gap and the line gap.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /** Text size in pixels for the labels; 0 keeps the default size. */
    public void setExplicitTextSize(float size) {
        // The size is stored first so that labels made later by setTags get it too.
        explicitTextSize = size;
        for (int i = 0; i < getChildCount(); i++) {
            applyTextSize((TextView) getChildAt(i));
        }
    }

    public void setTags(List<Extra> tags) {
        // Old labels are always removed, so a null list leaves the panel empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (final Extra tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(tag.name);
            applyTextSize(label);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the listener and isClickable are read at tap time, so setListener may
                    // come after setTags, and an unclickable panel ignores tag taps.
                    if (listener != null && isClickable()) {
                        listener.onTagClick(tag);
                    }
                }
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void applyTextSize(TextView label) {
        // Zero or below leaves a label's size as it is; it does not restore the default on labels
        // already resized.
        if (explicitTextSize > 0) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width allows any width, so all labels stay on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The max with 0 keeps the size from going negative when padding exceeds the width; a
            // label wider than the line is limited to the line width.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            int w = child.getMeasuredWidth();
            // With x > 0, an over-wide label still starts an empty line instead of leaving one
            // blank. With maxWidth 300, spacing 16 and labels 120, 120, 100: x is 272 after two
            // labels, and 272+100 > 300 wraps the third.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            // x includes a trailing gap after the last label, which is subtracted here.
            width = Math.max(width, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last line without a trailing gap; with no labels the height is 0.
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
