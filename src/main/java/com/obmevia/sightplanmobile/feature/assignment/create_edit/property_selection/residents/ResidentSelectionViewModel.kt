/*
 * Loads a task's residents grouped by status and reports them, together with the currently
 * selected group, through a LiveData event. It also saves a newly chosen group to the task.
 * initViewModel must run first, because it sets progressItem, which the other public methods read
 * and cast to SPProject. setNewResidentGroup writes the new list to the project. Only when the set
 * of ids has changed does it save the project and a change-log entry in one database batch.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.user.SPUser
import app.database2.DatabaseManager
import javax.inject.Inject
import app.observable.ObservableLiveData
import app.di2.AppSession

class ResidentSelectionViewModel @Inject constructor(
    private val residentGroupTransformer: ResidentGroupTransformer,
    private val currentSelectedResidentGroupFetcher: ResidentGroupCurrentSelectedFetcher,
    private val dataBase: DatabaseManager
) : ViewModel() {

    private val _event: ObservableLiveData<ResidentSelectionEvent> =
        ObservableLiveData<ResidentSelectionEvent>()
    /**
     * Read-only view of _event for observers.
     */
    val event: LiveData<ResidentSelectionEvent> = _event
    /**
     * Reading this before initViewModel has run throws UninitializedPropertyAccessException.
     */
    lateinit var progressItem: SPProgressItem

    private fun updateEditLogEntry(
        project: SPProject,
        oldDocumentationResidentGroup: List<String>?,
        newDocumentationResidentGroup: List<String>?
    ) {
        // Throws a NullPointerException when the session has no user.
        val changelogUser: SPUser = AppSession.getInstance().user!!

        val changeLogMap: MutableMap<String, Any?> =
            LinkedHashMap<String, Any?>()

        // Null lists are stored as null values, and the LinkedHashMap keeps oldValue ahead of
        // newValue.
        changeLogMap["oldValue"] = oldDocumentationResidentGroup
        changeLogMap["newValue"] = newDocumentationResidentGroup

        val changeLogEntry = SPChangeLogEntry(
            "task-residents-updated",
            project,
            changeLogMap,
            project.documentProperties,
            changelogUser,
            project.locationRoot,
            true
        )
        changeLogEntry.save()
    }

    fun getCurrentSelectedResidentGroup(locationResidents: Map<String, List<String>>): PriorProjectResident.Status? {
        return currentSelectedResidentGroupFetcher.getCurrentSelectedResidentGroup(
            progressItem as SPProject,
            locationResidents
        )
    }

    fun initViewModel(taskId: String) {
        progressItem = ModelProvider.modelForId(taskId) as SPProgressItem
        val residentsPerStatus: LinkedHashMap<String, List<String>> =
            residentGroupTransformer.getResidentsGroup(progressItem)
        val selectResidentGroup = getCurrentSelectedResidentGroup(residentsPerStatus)
        // selectResidentGroup is null when no group matches, and the event then carries a null
        // name.
        _event.value = ResidentSelectionEvent.ResidentsForPlaceReceived(
            residentsPerStatus,
            selectResidentGroup?.name
        )
    }

    fun setNewResidentGroup(locationResidents: Map<String, List<String>>, selectedRowId: String) {
        val currentProject = progressItem as SPProject
        val oldResidents: List<String>? = currentProject.residents
        val newResidents = locationResidents[selectedRowId]
        // The project field is updated even when nothing is saved below.
        currentProject.residents = newResidents
        // Compared as sets, so order and duplicates are ignored: changing [a, b] to [b, a] saves
        // nothing, while changing null to an empty list does save. A selectedRowId that is not a
        // key of the map yields a null list.
        if (oldResidents?.toSet() != newResidents?.toSet()) {
            // persist the project and record the change in the change log
            dataBase.runBatch {
                currentProject.save()
                updateEditLogEntry(currentProject, oldResidents, newResidents)
            }
        }
    }
}
