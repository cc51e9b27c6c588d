/*
 * Supplies LiveData instances by index: 0 and 2 create ObservableLiveData, while every other
 * index, including unknown ones, creates MutableLiveData. Each invoke call returns a new object,
 * and the companion exposes one supplier for each index from 0 to 7 as a static field for Java
 * callers.
 */
package app.completion.ui

import androidx.lifecycle.MutableLiveData
import app.observable.ObservableLiveData

class ViewModelSupplier(private val factory: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (factory) {
            0 -> ObservableLiveData<Any>()
            1 -> MutableLiveData<Any>()
            2 -> ObservableLiveData<Any>()
            3 -> MutableLiveData<Any>()
            4 -> MutableLiveData<Any>()
            5 -> MutableLiveData<Any>()
            6 -> MutableLiveData<Any>()
            7 -> MutableLiveData<Any>()
            else -> MutableLiveData<Any>()
        }
    }

    companion object {
        @JvmField
        val primaryObservableSupplier = ViewModelSupplier(0)
        @JvmField
        val primaryLiveDataSupplier = ViewModelSupplier(1)
        @JvmField
        val secondaryObservableSupplier = ViewModelSupplier(2)
        @JvmField
        val costLiveDataSupplier = ViewModelSupplier(3)
        @JvmField
        val mediaLiveDataSupplier = ViewModelSupplier(4)
        @JvmField
        val noteLiveDataSupplier = ViewModelSupplier(5)
        @JvmField
        val ratingLiveDataSupplier = ViewModelSupplier(6)
        @JvmField
        val defaultLiveDataSupplier = ViewModelSupplier(7)
    }
}
