/*
 * Bundles an AssignmentOpenMode, held in ket, with a task category name into a Parcelable value
 * that can be passed through Android intents or bundles.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection

import android.os.Parcelable
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskCreationEditActivityResult(
    val ket: AssignmentOpenMode,
    val taskCategoryName: String
) : Parcelable
