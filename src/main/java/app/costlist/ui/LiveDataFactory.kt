/*
 * Creates the view model's state holders through its named companion instances. Each call returns
 * a new object: kinds 0 to 2 yield an ObservableLiveData<Boolean>, and any other kind, such as
 * itemsLiveData's 3, yields a MutableLiveData list.
 */
package app.costlist.ui

import androidx.lifecycle.MutableLiveData
import app.costlist2.CostListItem
import app.observable.ObservableLiveData

class LiveDataFactory(val kind: Int) : ()->Any {

    override fun invoke(): Any = when(kind) {
        0-> ObservableLiveData<Boolean>()
        1-> ObservableLiveData<Boolean>()
        2-> ObservableLiveData<Boolean>()
        else -> MutableLiveData<List<CostListItem>>()
    }

    companion object {
        val defaultSignal = LiveDataFactory(0)
        val busySignal = LiveDataFactory(1)
        val errorSignal = LiveDataFactory(2)
        val itemsLiveData = LiveDataFactory(3)
    }
}
