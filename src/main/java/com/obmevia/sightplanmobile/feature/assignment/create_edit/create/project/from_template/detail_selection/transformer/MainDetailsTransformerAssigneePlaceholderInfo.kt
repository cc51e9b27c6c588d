/*
 * Builds the info row shown in the assignee section: a fixed, localized note in the theme's
 * secondary body text color at size 13. Apart from what MainDetailsProvider.newModel takes from
 * the pending task, no field of the input is read, so the text is the same for any input,
 * including null.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.transformer

import android.content.Context
import android.util.TypedValue

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.BaseDatabaseTransformer

import app.database2.DatabaseManager

class MainDetailsTransformerAssigneePlaceholderInfo(
    database: DatabaseManager,
    context: Context)
    : BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel>(database, context) {

    override fun transform(transformationTarget: TaskCreationPendingTaskModel?): CreationDetailsInputRowModel?
    {
        val model = MainDetailsProvider.newModel(
            "MAIN_DETAILS_ROW_ID_INFO",
            transformationTarget)

        // Info is the same row type the place placeholder transformer uses for its note, and both
        // also use the row id MAIN_DETAILS_ROW_ID_INFO.
        model.type = CreationDetailsInputRowModel.Type.Info

        with(attributedTextBuilder) {
            setText(newBuilder(string(R.string.unassigned_task_create_details_info)))
            val value = TypedValue()
            // With resolveRefs set to true, an attribute that points at a color resource is
            // followed through, so value.data holds the final ARGB color rather than a resource
            // reference.
            context.theme.resolveAttribute(R.attr.main_body_text_color_secondary, value, true)
            applyColor(value.data)
            applyAbsoluteSize(13)
            model.mainText = this.text
        }

        return model
    }
}
