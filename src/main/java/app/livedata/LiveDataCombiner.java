package app.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;
import androidx.lifecycle.s_2;

import functions.BinaryFunction;

/**
 * Mirror of LiveDataMerger: source's value goes first and the incoming value second. This lets one
 * combiner serve both inputs.
 */
public final class LiveDataCombiner<T> implements s_2<Object> {
    public final BinaryFunction combiner;
    public final LiveData source;
    public final p_2 target;

    public LiveDataCombiner(LiveData source, p_2 target, BinaryFunction combiner) {
        this.source = source;
        this.target = target;
        this.combiner = combiner;
    }

    @Override // androidx.lifecycle.s_2
    public final void a(Object t) {
        this.target.l(this.combiner.invoke(this.source.d(), t));
    }
}
