/*
 * Wraps each observer so it receives a value only if setValue ran since its last delivery.
 * setValue marks every tracked wrapper pending, and each wrapper forwards the value once and then
 * clears its flag. An observer added after a value was set therefore does not get that existing
 * value, and lifecycle re-activation does not deliver it again.
 */
package app.service

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * LiveData chỉ gửi mỗi giá trị mới một lần cho từng observer.
 */
class SingleLiveEvent<T> : androidx.lifecycle.MediatorLiveData<T>() {

    val observers: androidx.collection.ArraySet<PendingObserver<in T>> = androidx.collection.ArraySet(0)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val pendingObserver = PendingObserver(observer)
        observers.add(pendingObserver)
        super.observe(owner, pendingObserver)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Thử xóa tham chiếu gốc trước
        if (observers.remove(observer)) {
            super.removeObserver(observer)
            return
        }
        // Nếu không có, tìm PendingObserver bọc observer đó
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val pending = iterator.next()
            if (pending.observer == observer) {
                iterator.remove()
                super.removeObserver(pending)
                // Stops after the first matching wrapper, so an observer registered twice needs
                // two calls.
                break
            }
        }
    }

    @MainThread
    override fun setValue(value: T) {
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val pending = iterator.next()
            pending.pending = true
        }
        super.setValue(value)
    }

    class PendingObserver<T>(val observer: Observer<in T>) : Observer<T> {
        var pending: Boolean = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
