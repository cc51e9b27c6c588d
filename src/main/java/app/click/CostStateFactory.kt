package app.click

import app.observable.ObservableLiveData

object CostStateFactory : () -> ObservableLiveData {

    /**
     * Each call returns a new ObservableLiveData, so no holder shares state.
     */
    override fun invoke(): ObservableLiveData {
        return ObservableLiveData();
    }
}
