/*
 * Zip function that combines a list and a string into a Kotlin Pair, list first; null arguments
 * throw in the parameter checks.
 */
package app.search2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PairCombiner<T1, T2, R> implements io.reactivex.functions.BiFunction {
	public static final PairCombiner INSTANCE = new PairCombiner();

	@Override
	public Object apply(Object first, Object second) {
		List t1 = (List)first;
		String t2 = (String)second;
		Intrinsics.checkNotNullParameter(t1, "");
		Intrinsics.checkNotNullParameter(t2, "");
        return new kotlin.Pair(t1, t2);
    }
}
