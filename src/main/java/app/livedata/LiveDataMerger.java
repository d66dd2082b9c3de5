/*
 * On each new value t, writes combiner(t, other source's current value) into the mediator target;
 * unlike the combiner observer, the changed value goes first and the read value second.
 */
package app.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function2;

public final class LiveDataMerger<T> implements Observer<T> {
    public final Function2 combiner;
    public final LiveData source;
    public final MediatorLiveData target;

    public LiveDataMerger(MediatorLiveData target, Function2 combiner, LiveData source) {
        this.target = target;
        this.combiner = combiner;
        this.source = source;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        this.target.setValue(this.combiner.invoke(t, this.source.getValue()));
    }
}
