/*
 * Adapts a property map into a progress item, a project when subtask is false and a subtask
 * otherwise; construction reads completion time, residents, location root and completer from the
 * map.
 */
package com.obmevia.sightplanlib.model.task.selection

import app.media2.AppDate

import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPProgressItem

data class ObtaRenItem(val properties: Map<String, Any?>, val subtask: Boolean) : SPProgressItem(properties) {
    var priorItemCompletion: PriorItemCompletion? = null
    override val isProject: Boolean get() {
        return !subtask
    }

    override val isSubtask: Boolean get() {
        return subtask
    }

    override fun orphan(): List<SPProgressItem>? {
        return null
    }

    override fun docId(): String? {
        return properties["solsaNoId"] as String?
    }

    /**
     * Declared above the init block, so this null initializer runs first; placed below it, it
     * would overwrite the parsed list.
     */
    var residents: List<String>? = null

    init {
        parseProgressItemMap(properties)
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseProgressItemMap(map: Map<String, Any?>) {
        completedAt = (map["completedAt"] as? String)?.let {
            AppDate.parseDate(it)
        }
        // A missing key gives an empty list; element types are not checked.
        residents = (map["residents"] as List<String>?) ?: listOf()
        locationRoot = ModelProvider.modelForId(map[BaseModel.LOCATION_ROOT_KEY] as? String) as? SPLocation
        completedById = map["completedBy"] as? String
    }


}
