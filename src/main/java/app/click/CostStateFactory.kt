package app.click

import app.observable.ObservableLiveData

object CostStateFactory : () -> ObservableLiveData<Boolean> {

    /**
     * Each call returns a new ObservableLiveData<Boolean>, so no holder shares state.
     */
    override fun invoke(): ObservableLiveData<Boolean> {
        return ObservableLiveData<Boolean>();
    }
}
