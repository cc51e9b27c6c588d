/*
 * Turns search view callbacks into SearchEvent posts on a LiveData. Opening posts IdleState and
 * subscribes to a subject of typed queries, which are debounced and posted as SearchQuery. Closing
 * disposes that subscription and posts EmptyState, while submits are posted at once.
 * onSearchOpened must run before query changes can produce events.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import androidx.lifecycle.LiveData
import app.observable.ObservableLiveData
import app.assets.list.EmptyState
import app.assets.list.IdleState
import app.assets.list.QuerySubmit
import app.assets.list.SearchEvent
import app.assets.list.SearchQuery

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * Debounces search query changes while the search view is open and posts them as search events.
 */
class DebouncedSearchViewModelHelperImpl : DebouncedSearchViewModelHelper {

    private val _searchViewEvents = ObservableLiveData<SearchEvent>()

    private var searchViewOpen: Boolean = false

    override val searchEvents: LiveData<SearchEvent> = _searchViewEvents

    /**
     * Lives as long as the helper; queries sent while no subscription is active are lost, since a
     * PublishSubject keeps no values.
     */
    private var searchQuerySubject: PublishSubject<String> = PublishSubject.create()

    private var searchDisposable: Disposable? = null

    private var currentSearchQuery: String? = null

    override fun onSearchClosed() {
        searchViewOpen = false
        // Disposing drops any query still waiting in the debounce window.
        searchDisposable?.dispose()
        _searchViewEvents.postValue(EmptyState.INSTANCE)
    }

    override fun onSearchOpened() {
        searchViewOpen = true
        subscribeForDebouncedSearchEvents()
        _searchViewEvents.postValue(IdleState.INSTANCE)
    }

    private fun subscribeForDebouncedSearchEvents() {
        // Only the last query after 500 ms of quiet passes: "a" at 0 ms and "ab" at 200 ms emit
        // only "ab" at 700 ms.
        searchDisposable = searchQuerySubject
            .debounce(500, TimeUnit.MILLISECONDS)
            .doOnNext {
                currentSearchQuery = it
            }
            .subscribe {
                sendSearchEvent(it)
            }
    }

    private fun sendSearchEvent(query: String) {
        _searchViewEvents.postValue(SearchQuery(query))
    }

    override fun onSearchQueryChanged(query: String?) {
        if (query == null) {
            return
        }
        searchQuerySubject.onNext(query)
    }

    override fun onSearchQuerySubmit(query: String?) {
        _searchViewEvents.postValue(QuerySubmit(query))
    }
}
