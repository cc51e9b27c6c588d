/*
 * Loads a person's detail list items and tracks the section's validity state for a location.
 * loadDetails starts two subscriptions, both observed on the main thread, feeding
 * peopleDetailResults and validityStateEvents. Both live in one CompositeDisposable, which blocks
 * repeat loads and is disposed when the ViewModel is cleared.
 */
package com.obmevia.sightplanmobile.peopleSection.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.observable.ObservableLiveData
import app.observable.ResetValueAction
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionValidityState
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleDetailListItem
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleDetailRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class PeopleDetailViewModel @Inject constructor(
    private val repository: PeopleDetailRepository
): ViewModel() {

    private val updateDisposable: CompositeDisposable = CompositeDisposable()

    val peopleDetailResults: MutableLiveData<List<PeopleDetailListItem>> by lazy { MutableLiveData() }
    val errorEvents: ResetValueAction by lazy { ResetValueAction() }
    val validityStateEvents: ObservableLiveData<PeopleSectionValidityState> by lazy { ObservableLiveData<PeopleSectionValidityState>() }

    fun loadDetails(userId: String?, locationId: String?) {
        // Subscribe only once
        if(updateDisposable.size()>0) return
        updateDisposable.add(repository.getPeopleDetails(userId, locationId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { results ->
                    peopleDetailResults.value = results
                },
                { error ->
                    Timber.e(error, "Failed to load user details")
                    errorEvents.reset()
                }
            ))

        // Validity updates depend only on locationId, and userId plays no part here.
        updateDisposable.add(repository.getStateValidityUpdates(locationId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { validityStateEvents.value = it },
                {
                    Timber.e("Error consuming filter change event $it")
                    // A failed validity stream publishes INVALID, so observers do not keep acting
                    // on the last good state.
                    validityStateEvents.value = PeopleSectionValidityState.INVALID
                }
            ))

    }

    override fun onCleared() {
        updateDisposable.dispose()
        super.onCleared()
    }
}
