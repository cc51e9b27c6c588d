/*
 * An Rx Consumer that posts each value into the view model: kind 0 casts it to SPLocation for
 * loadingPinState, and any other kind casts it to MapUpdate for emptyPinState. postValue lets this
 * run off the main thread, and a value of the wrong type throws ClassCastException.
 */
package app.map

import com.obmevia.sightplanlib.model.location.SPLocation
import io.reactivex.rxjava3.functions.Consumer

class UpdateConsumer(private val viewModel: MapUpdateObserver, val kind: Int): Consumer<Any> {
    override fun accept(it: Any) {
        when(kind) {
            0 -> {
                viewModel.loadingPinState.postValue((it as SPLocation))
            }
            else -> {
                viewModel.emptyPinState.postValue((it as MapUpdate))
            }
        }
    }
}
