/*
 * Pairs a loaded data-info list, placed first, with the items captured at construction, placed
 * second; a null list throws in the parameter check.
 */
package app.search2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DataInfoMapper<T, R> implements io.reactivex.functions.Function {
	public final List items;
	public DataInfoMapper(List items) {
		this.items = items;
	}

	@Override
	public Object apply(Object value) {
		List dataInfo = (List)value;

		Intrinsics.checkNotNullParameter(dataInfo, "dataInfo");
		return new kotlin.Pair(dataInfo, items);
	}
}
