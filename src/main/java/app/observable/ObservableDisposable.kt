/*
 * A property-change callback that detaches itself from the BaseObservable given at construction
 * when dispose is called.
 */
package app.observable

import androidx.databinding.BaseObservable
import androidx.databinding.Observable

abstract class ObservableDisposable(private val observable: BaseObservable) : Observable.OnPropertyChangedCallback() {
    fun dispose() {
        observable.removeOnPropertyChangedCallback(this)
    }
}
