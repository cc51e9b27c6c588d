/*
 * Builds the editable objective row, prefilled from the project template's objective text. The
 * shared attributedTextBuilder is used in two passes. The first sizes the objective at 15 and
 * stores it as mainText. The second sets the localized placeholder, sizes it at 15, applies the
 * secondary body text color and stores it as placeholderText.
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

class MainDetailsTransformerProjectDescription(
    database: DatabaseManager,
    context: Context)
    : BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel>(database, context) {

    override fun transform(transformationTarget: TaskCreationPendingTaskModel?):
            CreationDetailsInputRowModel? {
        val model = MainDetailsProvider.newModel(
            "MAIN_DETAILS_ROW_ID_PROJECT_DESCRIPTION",
            transformationTarget)

        model.type = CreationDetailsInputRowModel.Type.OnScreenEditable

        with(attributedTextBuilder) {
            setText( // The project objective description
                newBuilder(transformationTarget?.properties?.projectTemplate?.objectiveText ?: ""))
            applyAbsoluteSize(15)
            // mainText is read before the second setText, so it holds the objective and not the
            // placeholder.
            model.mainText = this.text

            setText( // The placeholder
                newBuilder(string(R.string.what_is_the_project_objective)))
            applyAbsoluteSize(15)
            val value = TypedValue()
            context.theme.resolveAttribute(R.attr.main_body_text_color_secondary, value, true)
            // The secondary color is applied only in the placeholder pass, so mainText gets no
            // color call.
            applyColor(value.data)
            model.placeholderText = this.text
        }

        return model
    }
}
