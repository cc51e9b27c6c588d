/*
 * Bundles savable models and changelog entries so one change can return both lists together.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values

import com.obmevia.sightplanlib.model.SavableModel
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry

data class ModelChangeReturnValues(
    val models: List<SavableModel>,
    val changelogs: List<SPChangeLogEntry>
)
