package app.observable

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [MutableLiveData] that records when a value has been set and wraps
 * every observer it is given.
 */
open class ObservableLiveData<T> : MutableLiveData<T>() {
    private val hasValue = AtomicBoolean(false)

    /** Set by each new value; a one-shot reader (app.taskresource.ResourceObserver) clears it on delivery. */
    val pending = AtomicBoolean(false)

    private val wrappers = HashMap<Observer<in T>, Observer<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Each observer is registered as a new wrapper, so LiveData holds the wrapper, not the
        // instance passed in; the wrapper is kept per instance so removeObserver can find it.
        val wrapper = wrappers.getOrPut(observer) {
            Observer<T> { value ->
                if (hasValue.get()) {
                    observer.onChanged(value)
                }
            }
        }
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper == null) {
            wrappers.values.remove(observer)
        }
        val registered: Observer<in T> = wrapper ?: observer
        super.removeObserver(registered)
    }

    /**
     * postValue also ends up here on the main thread. The flag never resets, so once any value,
     * even null, is set, updates pass through.
     */
    override fun setValue(value: T?) {
        hasValue.set(true)
        pending.set(true)
        super.setValue(value)
    }
}
