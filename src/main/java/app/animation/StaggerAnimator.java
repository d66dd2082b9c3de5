/*
 * Builds a grid-ordered entrance animation. prepare stores a two-dimensional array of views and a
 * per-view duration, computes a delay fraction for every cell, and returns the total running time.
 * playAnimations then adds, for each non-null view, a scale-from-0.6 and fade-in set delayed by
 * its fraction times the duration. prepare must run before playAnimations, because views and
 * timings are only set there and playAnimations throws while they are unset.
 */
package app.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class StaggerAnimator {
    /**
     * Per-view animation length in milliseconds; it is also the unit that delay fractions are
     * multiplied by.
     */
    public long duration;
    public View[][] views;
    /**
     * Delay fractions with the same jagged shape as views, filled by prepare.
     */
    public float[][] timings;

    // The arguments are not used.
    public StaggerAnimator(float first, float second, float third, float fourth, float fifth, float sixth) {}

    /**
     * Writes a delay, measured in durations, into each cell and returns the largest one. The delay
     * grows with both row and column. With the values prepare passes (item 0.6, row 0.6, group
     * terms 0), cell [1][2] gets 1*0.6 + 2*0.6 = 1.8.
     */
    public final float fillTimings(float[][] timings, float delayPerItem, float delayPerGroupItem, float delayPerRow, float delayPerGroupRow) {
        float totalDelay = 0.0f;
        int length = timings.length;
        // An empty grid skips the loops and returns 0.
        if (length > 0) {
            int row = 0;
            while (true) {
                int nextRow = row + 1;
                float[] rowTimings = timings[row];
                int rowLength = rowTimings.length;
                int column = 0;
                while (column < rowLength) {
                    int nextColumn = column + 1;
                    // The group term counts one row fewer than the plain row term, so it first
                    // contributes at row 2.
                    float max = Math.max(0, row - 1) * delayPerGroupRow + row * delayPerRow;
                    float groupDelay = Math.max(0, column - 1) * delayPerGroupItem + column * delayPerItem + max;
                    totalDelay = Math.max(totalDelay, groupDelay);
                    rowTimings[column] = groupDelay;
                    column = nextColumn;
                }
                row = nextRow;
                if (nextRow >= length) {
                    break;
                }
            }
        }
        return totalDelay;
    }

    /**
     * The int argument is unused. Each view is reset to scale 0.6 and full transparency before its
     * animators start, so it stays hidden until its delayed start.
     */
    public final void playAnimations(AnimatorSet animatorSet, int i) {
        View[][] views = this.views;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("views");
            throw null;
        }
        int row = 0;
        for (View[] rowViews : views) {
            int nextRow = row + 1;
            int column = 0;
            for (View view : rowViews) {
                int nextColumn = column + 1;
                if (view != null) {
                    float[][] timings = this.timings;
                    if (timings == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timings");
                        throw null;
                    }
                    // For example, fraction 1.8 with a 300 ms duration gives a 540 ms start delay.
                    float delay = timings[row][column] * ((float) this.duration);
                    view.setScaleX(0.6f);
                    view.setScaleY(0.6f);
                    view.setAlpha(0.0f);
                    // A pivot at (0,0) makes the view grow out from its top-left corner.
                    view.setPivotX(0.0f);
                    view.setPivotY(0.0f);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.6f, 1.0f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.6f, 1.0f);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
                    AnimatorSet viewSet = new AnimatorSet();
                    // Separate play calls with no ordering run the three animators together.
                    viewSet.play(scaleX);
                    viewSet.play(scaleY);
                    viewSet.play(alpha);
                    viewSet.setStartDelay((long) delay);
                    viewSet.setDuration(this.duration);
                    // The view's hook runs after delay and duration are set, so it can override
                    // them.
                    if (view instanceof AnimatorConfigurator) {
                        ((AnimatorConfigurator) view).onPrepareAnimation(viewSet);
                    }
                    // No ordering between view sets is declared, so the stagger comes only from
                    // each set's start delay.
                    animatorSet.play(viewSet);
                }
                column = nextColumn;
            }
            row = nextRow;
        }
    }

    /**
     * Allocates a zero-filled array that matches each row length of views, for fillTimings to
     * fill.
     */
    public final float[][] createTimings(View[][] views) {
        int length = views.length;
        float[][] result = new float[length][];
        for (int i = 0; i < length; i++) {
            result[i] = new float[views[i].length];
        }
        return result;
    }

    // Stores the views and duration and returns the total running time.
    public final int prepare(View[][] views, long duration) {
        this.views = views;
        this.duration = duration;
        // The total is the largest delay plus one full duration, truncated to int. For example, a
        // 2x3 grid at 300 ms has a largest delay of 1.8, giving (1.8 + 1) * 300 = 840 ms.
        return (int) ((fillTimings(timings = createTimings(views), 0.6f, 0.0f, 0.6f, 0.0f) + 1) * duration);
    }
}
