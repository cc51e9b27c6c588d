/*
 * A zero-argument function whose invoke builds a new state holder chosen by kind: kinds 0 and 2
 * give ObservableLiveData, kind 1 gives MutableLiveData, and any other kind returns Unit. The
 * companion keeps one shared factory per kind.
 */
package app.map

import androidx.lifecycle.MutableLiveData
import app.observable.ObservableLiveData

class StateFactory(private val kind: Int) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> ObservableLiveData<Any>()
            1 -> MutableLiveData<Any>()
            2 -> ObservableLiveData<Any>()
            else -> Unit
        }

    companion object {
        @JvmField
        val OBSERVABLE_STATE = StateFactory(0)

        @JvmField
        val MUTABLE_STATE = StateFactory(1)

        @JvmField
        val SECOND_OBSERVABLE_STATE = StateFactory(2)

        @JvmField
        val NO_OP = StateFactory(3)
    }
}
