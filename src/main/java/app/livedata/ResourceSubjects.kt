package app.livedata

import app.service.Resource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Hands [block] the first state of this subject that is loaded ([Resource.Success]) or failed
 * ([Resource.Failure]), the current one included; the subscription is held in [disposables].
 */
fun <T> BehaviorSubject<Resource<T>>.runOnLoadedOrError(disposables: CompositeDisposable, block: (Resource<T>) -> Unit) {
    disposables.add(
        filter { it is Resource.Success || it is Resource.Failure }
            .take(1)
            .subscribe { block(it) }
    )
}
