/*
 * Observer that, on each change, writes combiner(source's current value, new value) into the
 * mediator target. The source is read at that moment, so it may still be null before its first
 * value.
 */
package app.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function2;

public final class LiveDataCombiner<T> implements Observer<Object> {
    public final Function2 combiner;
    public final LiveData source;
    public final MediatorLiveData target;

    public LiveDataCombiner(LiveData source, MediatorLiveData target, Function2 combiner) {
        this.source = source;
        this.target = target;
        this.combiner = combiner;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object t) {
        this.target.setValue(this.combiner.invoke(this.source.getValue(), t));
    }
}
