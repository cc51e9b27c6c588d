/*
 * Loads the project templates for the current location through the repository, turns them into
 * display rows with section headers, and narrows them by a search query. getTemplates only stores
 * the fetched templates and the raw response and then emits an event. createTemplateModels must
 * run afterwards to refresh displayedTemplatesModels and the EMPTY or NORMAL state.
 * getTemplateById resolves placeholder ids against the stored response before it returns a
 * template. Connectivity changes go to networkChangeEvent from construction until onDestroy
 * disposes all subscriptions.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.di2.AppSession
import app.network.NetworkChangeObservable
import app.network.NetworkMonitor
import app.observable.ObservableLiveData
import com.obmevia.sightplanlib.model.project.Placeholder
import com.obmevia.sightplanlib.model.project.ProjectTemplate
import com.obmevia.sightplanlib.model.project.ProjectTemplateFactory
import com.obmevia.sightplanlib.model.project.ProjectTemplatesResponseBody
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

class ProjectCreationFromTemplateSearchableViewModel(private val repository: ProjectCreationFromTemplateRepository) {

    /**
     * One event is emitted per fetch outcome. A successful fetch does not change the state, so
     * LOADING stays until the rows are rebuilt.
     */
    sealed class Event {
        object TemplatesReceived : Event()
        object TemplatesReceivedWithError : Event()
    }

    private val compositeDisposable = CompositeDisposable()
    /**
     * Replaced as a whole on each successful fetch and empty before that, so lookups and row
     * building made earlier find nothing.
     */
    private var allTemplates: ArrayList<ProjectTemplate> = arrayListOf()
    /**
     * Kept so that placeholders are resolved only when a template is requested by id. It stays
     * null until the first successful fetch.
     */
    var projectTemplateResponseBody: ProjectTemplatesResponseBody? = null
    private val _event = ObservableLiveData<Event>()
    val event: LiveData<Event> = _event

    enum class State { EMPTY, NORMAL, LOADING, ERROR }

    /**
     * Has no initial value, so the three mapped flags emit nothing until the state is first set.
     */
    private val _state = MutableLiveData<State>()

    /**
     * Seeded with the connectivity at construction, then updated by the subscription made in init.
     */
    private val _networkChangeEvent =
        MutableLiveData(NetworkMonitor.instance.isConnected)
    val networkChangeEvent: LiveData<Boolean> = _networkChangeEvent

    val isLoading = _state.map { it == State.LOADING}
    val isEmpty = _state.map { it == State.EMPTY }
    val isNormal = _state.map { it == State.NORMAL }
    private val _displayedTemplatesModels = MutableLiveData<ArrayList<ProjectTemplateUIModel>>()
    val displayedTemplatesModels: LiveData<ArrayList<ProjectTemplateUIModel>> =
        _displayedTemplatesModels
    /**
     * Read only while rows are built, so changing it marks a row as selected only after
     * createTemplateModels runs again.
     */
    val currentlySelectedProjectId = MutableLiveData<String?>()
    /**
     * An empty query gives the recent-plus-all layout, and any other value gives the search
     * layout.
     */
    var searchedQuery = ""
    var firstLoadHappened = false;

    init {
        // distinctUntilChanged drops repeated values, so observers see only changes in
        // connectivity.
        compositeDisposable.add(NetworkChangeObservable()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { networkConnected ->
                _networkChangeEvent.value = networkConnected
            })
    }

    /**
     * Matches the template's placeholder ids against the "id" key of each map in the response and
     * writes the results onto the template itself. The place placeholder is set only when its id
     * is non-null. If no entry matches, placeholderFromMap receives null.
     */
    private fun setPlaceholdersOnTemplate(
        projectTemplate: ProjectTemplate,
        responseBody: ProjectTemplatesResponseBody?
    ) {
        if (projectTemplate.placePlaceHolderId != null) {
            val placeHolderData =
                responseBody?.placeHolders?.find { it["id"] == projectTemplate.placePlaceHolderId }
            projectTemplate.projectPlacePlaceholder =
                ProjectTemplateFactory.placeholderFromMap(placeHolderData)
        }
        val taskPlacePlaceholders: ArrayList<Placeholder> = ArrayList()
        // Ids without a converted entry are skipped. For example, ids a, b and c with only a and c
        // present give two placeholders. The list is replaced on every call.
        for (placeHolderID in projectTemplate.taskPlacePlaceHoldersIds ?: listOf()) {
            val placeHolderData =
                responseBody?.placeHolders?.find { it["id"] == placeHolderID }
            ProjectTemplateFactory.placeholderFromMap(placeHolderData)?.let { taskPlacePlaceholders.add(it) }
        }
        projectTemplate.tasksPlacePlaceholders = taskPlacePlaceholders
        val assignPlaceholders: ArrayList<Placeholder> = ArrayList()
        for (placeHolderID in projectTemplate.assignToPlaceHoldersIds ?: listOf()) {
            val placeHolderData =
                responseBody?.placeHolders?.find { it["id"] == placeHolderID }
            ProjectTemplateFactory.placeholderFromMap(placeHolderData)?.let { assignPlaceholders.add(it) }
        }
        projectTemplate.assignToPlaceholders = assignPlaceholders
    }

    /**
     * Rebuilds the displayed rows from allTemplates using the current query and selection, and
     * sets the state.
     */
    fun createTemplateModels() {
        if (searchedQuery.isEmpty()) {
            // Sorting lowercases names in the default locale, so the order ignores case. Templates
            // with a null name sort first.
            val allTemplatesSorted = allTemplates.map {
                ProjectTemplateUIModel(
                    false,
                    projectTemplate = it,
                    isSelected = currentlySelectedProjectId.value == it.id
                )
            }.sortedBy { it.projectTemplate?.name?.toLowerCase(Locale.getDefault()) }
            val allTemplatesModels = ArrayList(allTemplatesSorted)
            // A header is added only above a non-empty list, so no templates leaves an empty list
            // and the EMPTY state.
            if (allTemplatesModels.isNotEmpty()) {
                allTemplatesModels.add(
                    0, ProjectTemplateUIModel(
                        true, R.string.allProjectTemplates, null, null, 0
                    )
                )
            }
            val recentTemplatesIds = repository.getRecentTemplates(
                AppSession.getInstance().location?.docId()
            )
            if (recentTemplatesIds.isNotEmpty()) {
                // Recent ids that no longer match a loaded template are pruned from storage
                val invalidRecentTemplateIds: ArrayList<String> = ArrayList()
                val recentTemplates: ArrayList<ProjectTemplate> = ArrayList()
                // Recent templates keep their stored order and are not sorted by name.
                recentTemplatesIds.forEach { id ->
                    val template = allTemplates.find { it.id == id }
                    // Pruning is skipped while allTemplates is empty, so recents are not deleted
                    // before a load or after a failed one.
                    if (allTemplates.isNotEmpty() && template == null) {
                        invalidRecentTemplateIds.add(id)
                    }
                    if (template != null) {
                        recentTemplates.add(template)
                    }
                }
                val recentTemplatesSorted = recentTemplates.map {
                    ProjectTemplateUIModel(
                        false,
                        projectTemplate = it,
                        isSelected = currentlySelectedProjectId.value == it.id
                    )
                }
                val recentTemplatesModels = ArrayList(recentTemplatesSorted)
                if (recentTemplatesModels.isNotEmpty()) {
                    recentTemplatesModels.add(
                        0,
                        ProjectTemplateUIModel(
                            true,
                            R.string.recentProjectTemplates, null, null, 0
                        )
                    )
                }
                // With recents [x] and all templates [y, z], the list is Recent header, x, All
                // header, y, z. A recent template also appears again in the All section.
                recentTemplatesModels.addAll(allTemplatesModels)
                _displayedTemplatesModels.value = recentTemplatesModels
                if (invalidRecentTemplateIds.isNotEmpty()) {
                    repository.deleteFromRecentTemplates(
                        invalidRecentTemplateIds, AppSession.getInstance().location?.docId()
                    )
                }
            } else {
                _displayedTemplatesModels.value = allTemplatesModels
            }
            // The state follows the All list alone. Recent rows come only from allTemplates, so
            // they cannot exist when it is empty.
            _state.value = if (allTemplatesModels.isEmpty()) State.EMPTY else State.NORMAL
        } else {
            // This match ignores case, as does the sort below.
            val filteredTemplates = allTemplates.filter { it.name?.contains(searchedQuery, ignoreCase = true) ?: false }
            val allTemplatesSorted = filteredTemplates.map {
                ProjectTemplateUIModel(
                    false,
                    projectTemplate = it,
                    isSelected = currentlySelectedProjectId.value == it.id
                )
            }.sortedBy { it.projectTemplate?.name?.toLowerCase(Locale.getDefault()) }
            val allTemplatesModels = ArrayList(allTemplatesSorted)
            if (allTemplatesModels.isNotEmpty()) {
                allTemplatesModels.add(
                    0, ProjectTemplateUIModel(
                        true,
                        R.string.searchProjectTemplates, null, null, 0
                    )
                )
            }
            _displayedTemplatesModels.value = allTemplatesModels
            // Reads back the value set just above, so this gives the same result as checking
            // allTemplatesModels.
            _state.value =
                if (displayedTemplatesModels.value?.isNotEmpty() == true) State.NORMAL else State.EMPTY
        }
    }

    /**
     * Scans the list linearly and resolves placeholders again on every match. It throws when no
     * template id equals the given id.
     */
    fun getTemplateById(id: String?): ProjectTemplate {
        allTemplates.forEach { pTemplate ->
            if (pTemplate.id == id) {
                setPlaceholdersOnTemplate(pTemplate, projectTemplateResponseBody)

                return pTemplate
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Each call adds a separate subscription. The result is delivered on the main thread, where
     * the LiveData values are set.
     */
    fun getTemplates() {
        _state.value = State.LOADING
        compositeDisposable.add(
            repository
                .getAllTemplates(AppSession.getInstance().location?.docId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseBody ->
                    if (!firstLoadHappened) {
                        // Set only on success, so it stays false after a failed first load.
                        firstLoadHappened = true
                    }
                    val projectTemplates = ArrayList<ProjectTemplate>()
                    // Maps that the factory cannot convert give null and are dropped.
                    responseBody.projectTemplates?.forEach { mapData ->
                        ProjectTemplateFactory.projectTemplateFromMap(mapData)?.let {
                            projectTemplates.add(
                                it
                            )
                        }
                    }
                    allTemplates = projectTemplates
                    projectTemplateResponseBody = responseBody
                    _event.value = Event.TemplatesReceived
                }, {
                    // On error, the templates and response from an earlier success are kept. Only
                    // the state and the event change.
                    _state.value = State.EMPTY
                    _event.value = Event.TemplatesReceivedWithError
                })
        )
    }

    fun onDestroy() {
        // Stops the network and fetch subscriptions. A CompositeDisposable that has been disposed
        // also disposes anything added to it later.
        compositeDisposable.dispose()
    }
}
