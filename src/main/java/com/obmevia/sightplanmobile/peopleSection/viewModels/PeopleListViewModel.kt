package com.obmevia.sightplanmobile.peopleSection.viewModels

import app.voice.WebSocketCallState
import app.paging.SectionInfo
import app.observable.ObservableLiveData
import app.observable.ResetValueAction
import app.paging.PageController
import app.paging.PageResult
import app.voice.VoiceStatusUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionValidityState
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleListRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class PeopleListViewModel @Inject constructor(
    private val repository: PeopleListRepository,
    private val getVoiceServiceStateUseCase:  VoiceStatusUseCase
) : ViewModel() {

    /**
     * When true, blocks the subscriber from refresh calls
     */
    var shouldBlockUpdates: Boolean = false

    /**
     * Disposable for the list and state validity subscriptions
     */
    private val updateDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Emits the latest page of list items
     */
    val listItems: MutableLiveData<PageResult> by lazy { MutableLiveData<PageResult>() }

    /**
     * Emits an event when the number of list items is updated.
     */
    val listItemCountEvents : MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * Fires an event that shows the sort dialog
     */
    val sortDialogShowEvents: ResetValueAction by lazy { ResetValueAction() }

    /**
     * Fires an event when a new list controller is received; subscribers should reset
     * any potential internal changes to the data set.
     */
    val listChangeEvents: ResetValueAction by lazy { ResetValueAction() }

    /** Fires an error event */
    val errorEvents: ResetValueAction by lazy { ResetValueAction() }

    /** Updates to valid or otherwise */
    val stateValidityEvents: ObservableLiveData<PeopleSectionValidityState> by lazy { ObservableLiveData<PeopleSectionValidityState>() }

    private fun subscribeToListItemUpdates(controller: PageController): Disposable {
        // Only the last result after 250 ms of quiet reaches listItems. For example, pages emitted
        // 100 ms apart at 0, 100 and 200 ms give one update at about 450 ms.
        return controller.pageResultFlow
            .debounce(250, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ results ->
                listItems.value = results as PageResult

            }, { error ->
                Timber.e(error as Throwable, "Unable to load People List")
                // Calling reset() fires the error event. A failed page stream stops updating until
                // a new controller arrives.
                errorEvents.reset()
            })
    }

    private fun subscribeToQueryRowUpdates(controller: PageController): Disposable {
        return controller.sectionInfoFlow
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({results ->
                listItemCountEvents.value = (results as SectionInfo).rows.size
            }, { error ->
                Timber.e(error as Throwable, "Unable to load People List")
                errorEvents.reset()
            })
    }

    val voiceServiceStatus: LiveData<WebSocketCallState>
        get() = getVoiceServiceStateUseCase.state

    /**
     * Call to load the list items. Does nothing if the list is already being loaded
     */
    fun loadList() {
        // A no-op while any subscription is held. Both are added below on the first call and stay
        // until onCleared, so later calls do nothing.
        if(updateDisposable.size() > 0) return

        repository.configureFilterSettingsForPermission()

        /* After the new controller arrives, stop listening for updates on the last controller */
        updateDisposable.add(repository.getPeopleListItemPageController()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Runs on the main thread before switchMap subscribes to the new controller, so
                // observers discard their local changes before the new controller's pages arrive.
                listChangeEvents.reset()
            }
            .observeOn(Schedulers.io())
            .switchMap { controller ->
                Observable.create<PageController>{
                    //this emitter will be auto-disposed when switchMap gets the next emission
                    //adding the disposables to the emitter disposal just ensures that ALL disposables get cleaned up
                    it.setDisposable(CompositeDisposable(
                        subscribeToListItemUpdates(controller),
                        subscribeToQueryRowUpdates(controller)
                    ))
                    // The emitter never completes, so this controller's two subscriptions stay
                    // alive until switchMap disposes this inner source on the next controller or
                    // the whole chain is disposed.
                    it.onNext(controller)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ controller ->
                Timber.d("New PeopleListItemController Received")
            }, { error: Throwable ->
                Timber.e(error, "Unable to load People List")
                errorEvents.reset()
            }))

        updateDisposable.add(repository.getStateValidityUpdates()
            .subscribeOn(Schedulers.io())
            .subscribe({
                // postValue is used because this chain has no observeOn and delivers on an io
                // thread.
                stateValidityEvents.postValue(it)
            }, {
                Timber.d("People list in invalid state: $it")
                // Any error in the validity stream is reported as INVALID, and that stream then
                // ends.
                stateValidityEvents.postValue(PeopleSectionValidityState.INVALID)
            }))
    }

    override fun onCleared() {
        // This also disposes the current controller's inner subscriptions through the switchMap
        // chain.
        updateDisposable.dispose()
        // This pairs with registerVoiceService().
        getVoiceServiceStateUseCase.stopListening()
        super.onCleared()
    }

    fun onLoadMoreListItems() {
        repository.onLoadMoreListItems()
    }

    fun onNewSearchQuery(newQuery: String) {
        repository.onNewSearchQuery(newQuery)
    }

    /**
     * Call to start listening to the updates of the voice service state
     */
    fun registerVoiceService() {
        getVoiceServiceStateUseCase.startListening()
    }

    /**
     * Call to broadcast an event that the sort dialog should be shown
     */
    fun showSortDialog() {
        sortDialogShowEvents.reset()
    }
}
