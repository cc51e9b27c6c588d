/*
 * Builds a bold section header row whose caption is picked by the pending task's headerFor value,
 * so one class serves the project details, place and assignee sections. The caption is set in the
 * shared attributedTextBuilder, then given the Lato Bold typeface and size 13. Only after that is
 * the builder's text copied into mainText.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.transformer

import android.content.Context

import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.BaseDatabaseTransformer

import app.database2.DatabaseManager

class MainDetailsTransformerHeader(
    database: DatabaseManager,
    context: Context)
    : BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel>(database, context) {

    override fun transform(transformationTarget: TaskCreationPendingTaskModel?): CreationDetailsInputRowModel?
    {
        val model = MainDetailsProvider.newModel(
            "MAIN_DETAILS_ROW_ID_HEADER",
            transformationTarget)

        model.type = CreationDetailsInputRowModel.Type.Header

        with(attributedTextBuilder) {
            // The caption is read through the model returned by newModel, via its
            // pendingTaskModel, not from the nullable transformationTarget. For example,
            // HeaderFor.Place resolves R.string.place.
            setText(newBuilder(context.getString(model.pendingTaskModel.properties.headerFor.displayNameId)))
            applyTypeface(
                ResourcesCompat.getFont(
                    context,
                    R.font.lato_bold)!!)
            applyAbsoluteSize(13)
            model.mainText = this.text
        }

        return model
    }

    @Keep enum class HeaderFor(@StringRes val displayNameId: Int) {
        ProjectDetails(R.string.project_details),
        Place(R.string.place),
        Assignee(R.string.unassigned_task_create_details_assignee_header)
    }
}
