package com.obmevia.sightplanlib.model.location

import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import io.reactivex.rxjava3.core.Observer
import timber.log.Timber

class LocationModelChangeObservable(location: SPLocation) : ProvidedModelChangeObservable() {
    /**
     * Holds the location's docId when UiHelpers.hasText accepts it, otherwise nothing is watched.
     */
    private val watchedModelIds: List<String>? = getLocationWatchID(location)

    override fun getWatchedModels(): List<String>? = watchedModelIds

    private val locationModelListener = LocationModelListener()

    override fun getModelGroupListener(): ProvidedModelChangeObservable.ModelGroupListener? {
        return locationModelListener
    }

	override fun subscribeActual(observer: Observer<in ChangeSet>) {
		super.subscribeActual(observer)
		/*
			NOTE: The call below will be called synchronously. Clients of this observable
			must recognize this and not depend on resources that have yet to be initialized.
		*/
		pushCurrentData(true)
	}

	companion object {
		private fun getLocationWatchID(location: SPLocation): List<String> {
			return if (UiHelpers.hasText(location.docId())) listOf(location.docId()!!) else emptyList()
		}

		class LocationModelListener : ProvidedModelChangeObservable.ModelGroupListener() {
			override fun modelChanged(model: BaseModel?) {
				if (model is SPLocation) {
					Timber.v("location changed = %s | observable = %s", model.docId(), this)
					// Clearing first keeps only the newest location's ID registered instead of
					// piling up old ones.
					clearCurrentRegistrations()
					addModels(getLocationWatchID(model))
				}
				// Runs for every model, SPLocation or not, after any re-registration.
				super.modelChanged(model)
			}
		}
	}
}
