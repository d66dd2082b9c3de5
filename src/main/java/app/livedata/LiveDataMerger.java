package app.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;
import androidx.lifecycle.s_2;

import functions.BinaryFunction;

/**
 * Calls combiner with the incoming value first and source's value second. LiveDataCombiner uses
 * the reverse order.
 */
public final class LiveDataMerger<T> implements s_2<T> {
    public final BinaryFunction combiner;
    public final LiveData source;
    public final p_2 target;

    public LiveDataMerger(p_2 target, BinaryFunction combiner, LiveData source) {
        this.target = target;
        this.combiner = combiner;
        this.source = source;
    }

    @Override // androidx.lifecycle.s_2
    public final void a(T t) {
        this.target.l(this.combiner.invoke(t, this.source.d()));
    }
}
