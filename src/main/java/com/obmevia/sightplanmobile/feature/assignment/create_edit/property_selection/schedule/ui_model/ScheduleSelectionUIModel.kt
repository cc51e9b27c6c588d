/*
 * Base for every schedule list row: each subclass passes its fixed row type up and supplies an id.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

abstract class ScheduleSelectionUIModel(val type: ScheduleUIModelType) {

    abstract val id: String

    companion object {
        const val RES_NOT_SET = -1
    }
}
