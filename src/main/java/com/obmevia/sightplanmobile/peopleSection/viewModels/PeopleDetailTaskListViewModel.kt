/*
 * Exposes one user's paged task list at one location to the UI. onLoadTaskList subscribes once to
 * the repository's task stream and writes each PageResult to taskPageResults. onLoadMoreTasks only
 * asks the repository for the next page.
 */
package com.obmevia.sightplanmobile.peopleSection.viewModels

import app.observable.ResetValueAction
import app.paging.PageResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleDetailTaskListRepository
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class PeopleDetailTaskListViewModel @Inject constructor(
    private val repository: PeopleDetailTaskListRepository
): ViewModel() {

    /**
     * Its size doubles as the already-subscribed flag, and onCleared disposes it.
     */
    private val updateDisposable: CompositeDisposable = CompositeDisposable()

    val errorEvents: ResetValueAction by lazy { ResetValueAction() }
    val taskPageResults: MutableLiveData<PageResult> by lazy { MutableLiveData() }

    override fun onCleared() {
        updateDisposable.dispose()
        super.onCleared()
    }

    fun onLoadMoreTasks() {
        repository.loadMoreTasks()
    }

    fun onLoadTaskList(userId: String?, locationId: String?) {
        // Subscribe only once
        if(updateDisposable.size()>0) return
        updateDisposable.add(repository.getTasks(userId, locationId)
            .subscribe(
                { pageResults ->
                    taskPageResults.value = pageResults
                },
                { error ->
                    Timber.e(error, "Failed to load task list")
                    // Failures are only logged and signalled through errorEvents, so
                    // taskPageResults keeps its last page.
                    errorEvents.reset()
                }
            ))
    }
}
