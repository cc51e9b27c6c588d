/*
 * Describes a task template whose fields are all nullable and can travel between Android
 * components as a Parcelable.
 */
package com.obmevia.sightplanlib.model.project

import android.os.Parcelable
import app.media2.AppDate
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the Parcelable code from the constructor properties, so adding or reordering
 * one changes what is written and read.
 */
@Parcelize
class TaskTemplate(
    var id: String?,
    var assignedTo: String?,
    var assignedToPlaceHolder: String?,
    var place: String?,
    var placePlaceHolder: String?,
    var isEmergency: Boolean?,
    var createdBy: String?,
    var name: String?,
    var createdAt: AppDate?,
    var workspace: String?,
    var category: String?,
    var objectiveText: String?
) : Parcelable {
    /**
     * Each constant's value is exactly the name of one property, so these strings line up with the
     * fields when used as map keys.
     */
    companion object {
        const val ID = "id"
        const val CATEGORY = "category"
        const val ASSIGNED_TO = "assignedTo"
        const val ASSIGNED_TO_PLACEHOLDER = "assignedToPlaceHolder"
        const val CREATED_AT = "createdAt"
        const val CREATED_BY = "createdBy"
        const val NAME = "name"
        const val PLACE = "place"
        const val PLACE_PLACEHOLDER = "placePlaceHolder"
        const val IS_EMERGENCY = "isEmergency"
        const val WORKSPACE = "workspace"
        const val OBJECTIVE_TEXT = "objectiveText"
    }
}
