package app.taskresource

import androidx.lifecycle.Observer
import app.observable.ObservableLiveData

/**
 * Forwards a value to [observer] only once per pending event of [liveEvent].
 */
class ResourceObserver<T>(
    private val liveEvent: ObservableLiveData<T>,
    private val observer: Observer<in T>
) : Observer<T> {

    override fun onChanged(value: T) {
        // Clearing the flag atomically lets only one delivery through per pending event. Later
        // calls, such as LiveData redelivering its last value to a new observer, are dropped until
        // pending is set again.
        if (liveEvent.pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
