/*
 * Keeps the tag chips picked for a location and the text typed to search for more. Each edit to
 * queryText goes through its change callback, which handles deletions through doOnBack or clears
 * any highlight when typing, then pushes the text into stream. The stream consumer runs the text
 * through the repository's tag rules and either rewrites the text or publishes matching
 * suggestions in resultTags. Chips live in currentDisplayedTags as tag/flag pairs, where toggleTag
 * keeps the flag true on at most one tag id. State round-trips through TagsState, and onClear ends
 * the stream subscription.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.observable.ObservableDisposable

import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanlib.model.tags.TagDisplayTarget
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.sharedui.custom_views.CustomViewState
import com.obmevia.sightplanmobile.sharedui.custom_views.CustomViewViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable as RxObservable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.schedulers.Schedulers

class TagsSelectionViewModel : CustomViewViewModel<TagsState> {


    internal val repository = TagsSelectionRepository()

    var location: SPLocation? = null

    /**
     * Baseline that areInitialTagsTheSameAsDisplayed compares the current chips against.
     */
    var initialTags: List<Pair<SPTag, Boolean>> = listOf()
    var openMode = AssignmentOpenMode.Task_Edit
    var entitiesTagsNumber: Int = 0


    private val _currentDisplayedTags = MutableLiveData<ArrayList<Pair<SPTag, Boolean>>>()
    val currentDisplayedTags: LiveData<ArrayList<Pair<SPTag, Boolean>>> = _currentDisplayedTags
    private val _resultTags = MutableLiveData<List<Pair<String, String>>>()
    val resultTags: LiveData<List<Pair<String, String>>> = _resultTags

    private val disposable = CompositeDisposable()


    val queryText = ObservableField<String>()
    /**
     * Holds the last text passed on; the callback compares new text with it to spot deletions, and
     * doOnBack reads it to see whether the box is empty.
     */
    val stream: BehaviorProcessor<String> = BehaviorProcessor.create()


    init {

        queryText.addOnPropertyChangedCallback(object : ObservableDisposable(queryText) {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val newQueryText = queryText.get()!!
                // A shorter text means a deletion, which may remove or highlight a chip first
                if (newQueryText.length < (stream.value?.length ?: 0)) {
                    if (doOnBack()) stream.onNext(newQueryText)
                } else {
                    // Typing cancels a highlight: toggleTag on an already highlighted tag sets
                    // every flag false.
                    val highlightedPair = repository.getHighlightedPair(currentDisplayedTags.value)
                    highlightedPair?.let {
                        toggleTag(highlightedPair.first)
                    }
                    stream.onNext(newQueryText)
                }


            }

        })
        // Every value pushed into stream reaches this consumer on the main thread until onClear
        // disposes it.
        disposable.add(stream
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {
                override fun accept(text: String) {

                    val ruleApplied = repository.applyTagRules(text!!)

                    // When a rule fires, the rewritten text goes back through setText instead of a
                    // search; otherwise suggestions are matched against the text and the current
                    // chips.
                    if (ruleApplied.second) repository.setText(
                        stream,
                        queryText,
                        ruleApplied.first
                    ) else _resultTags.value = repository.getMatchingTags(
                        text,
                        currentDisplayedTags.value
                    )
                }


            })
        )
    }

    private fun restore(state: TagsState?) {
        // Setting queryText first can fire the change callback, pushing the restored text into
        // stream before the lists are replaced.
        queryText.set(state?.queryText)
        _resultTags.value = state?.resultTags!!
        _currentDisplayedTags.value = ArrayList(state?.currentlyDisplayedTags ?: listOf())
    }

    /**
     * Two-step delete on an empty box: with A and B shown and no highlight, the first backspace
     * highlights B and the next removes it. Always returns true, so the callback then emits the
     * shorter text.
     */
    var doOnBack: () -> Boolean = {
        val highlightedPair = repository.getHighlightedPair(currentDisplayedTags.value)
        if (highlightedPair != null) {
            // Removes from the same list in place, then reassigns it so observers are notified.
            _currentDisplayedTags.value = _currentDisplayedTags.value?.apply { remove(highlightedPair) }!!
            repository.setText(stream, queryText, stream.value)
        } else {
            if (stream.value.isNullOrEmpty() && (_currentDisplayedTags.value?.size
                    ?: 0) > 0
            ) toggleTag(currentDisplayedTags.value?.last()?.first)
        }
        true
    }

    /**
     * Drops the highlight flags, keeping chip order.
     */
    fun getPendingTags(currentTags: List<Pair<SPTag, Boolean>>): List<SPTag> {
        return currentTags.map { it.first }
    }

    fun addTagsToCurrentDisplayed(
        initialList: List<Pair<SPTag, Boolean>>,
        shouldResetQueryText: Boolean
    ) {
        // Appends to the existing list without removing duplicates, then reassigns it to notify
        // observers.
        val currentDisplayed = _currentDisplayedTags.value ?: arrayListOf()
        initialList.forEach {
            it.first?.let { firstNonNull -> currentDisplayed.add(firstNonNull to it.second) }
        }
        _currentDisplayedTags.value = currentDisplayed
        if (shouldResetQueryText) repository.setText(stream, queryText, "")
    }

    /**
     * Builds a new list where only the matching tag's flag flips and every other flag becomes
     * false; toggling B on [(A,true),(B,false)] gives [(A,false),(B,true)], and a tag matching
     * none clears all.
     */
    fun toggleTag(tag: TagDisplayTarget?) {
        _currentDisplayedTags.value =
            ArrayList(_currentDisplayedTags.value?.map { it.first to ((it.first.tagId == tag?.tagId) && !it.second) }
                ?: listOf())
    }

    fun prepareTagsForSend(): Map<String, Any?> {

        return repository.prepareTagsForSend(_currentDisplayedTags.value)
    }

    fun setAvailableTags() {
        val d = disposable
        // Reads location, so set it before calling.
        repository.setAvailableTag(location)
        d.add(RxObservable.just(Unit).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe())
    }

    fun areInitialTagsTheSameAsDisplayed(): Boolean {
        return repository.areInitialTagsTheSameAsDisplayed(currentDisplayedTags.value, initialTags)
    }


    fun onClear() {
        // Afterwards stream no longer updates resultTags, and anything later added to the disposed
        // container is disposed at once.
        disposable.dispose()
    }

    /**
     * The getter always builds a fresh snapshot; setting restores from the given state.
     */
    override var state: CustomViewState
        get() {
            // Missing LiveData values are saved as empty lists, not null.
            val currentDisplayedTags = currentDisplayedTags.value ?: arrayListOf()
            val resultTags = resultTags.value ?: listOf()

            return TagsState(queryText.get(), resultTags, currentDisplayedTags)
        }
        set(value) {
            restore(value as TagsState?)
        }


}
