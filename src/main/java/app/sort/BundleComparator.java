/*
 * Orders pairs by the period type of the bundle in their first slot, in descending enum ordinal.
 */
package app.sort;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.util.Pair;

public final class BundleComparator<T> implements Comparator {
    // Arguments are swapped, so higher period types come first.
    @Override
    public final int compare(Object left, Object right) {
        // Throws ClassCastException unless both elements are Pairs holding a Bundle first.
        return Intrinsics.compare(((Bundle) ((Pair) right).first).getPeriodType().ordinal(), ((Bundle) ((Pair) left).first).getPeriodType().ordinal());
    }
}
