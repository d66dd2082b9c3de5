package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A LiveData of combiner(this value, other value), recomputed whenever either source changes
 * (while observed).
 */
fun <A, B, R> LiveData<A>.merge(other: LiveData<B>, combiner: (A?, B?) -> R): LiveData<R> {
    val target = MediatorLiveData<R>()
    target.addSource(this, LiveDataMerger<A>(target, combiner, other))
    target.addSource(other, LiveDataCombiner<B>(this, target, combiner))
    return target
}
