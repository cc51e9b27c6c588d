/*
 * Builds the editable project name row, prefilled with the template's name and labeled with a
 * plain header string. Like the objective row, it makes two passes over attributedTextBuilder. The
 * name at size 16 becomes mainText, then the localized placeholder at size 16 in the theme's
 * secondary body text color becomes placeholderText. mainText must be read before the second
 * setText so that it holds the name.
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

class MainDetailsTransformerProjectName(
    database: DatabaseManager,
    context: Context)
    : BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel>(database, context) {

    override fun transform(transformationTarget: TaskCreationPendingTaskModel?): CreationDetailsInputRowModel?
    {
        val model = MainDetailsProvider.newModel(
            "MAIN_DETAILS_ROW_ID_PROJECT_NAME",
            transformationTarget)
        model.type = CreationDetailsInputRowModel.Type.OnScreenEditable

        // headerText is a plain String from string(), set outside the builder, so it takes none of
        // the size or color styling.
        model.headerText = string(R.string.project_name)
        with(attributedTextBuilder) {
            setText( // The project name
                newBuilder(transformationTarget?.properties?.projectTemplate?.name ?: ""))
            applyAbsoluteSize(16)
            model.mainText = this.text

            setText( // The placeholder
                newBuilder(string(R.string.enter_the_project_name)))
            applyAbsoluteSize(16)
            val value = TypedValue()
            context.theme.resolveAttribute(R.attr.main_body_text_color_secondary, value, true)
            // Only the placeholder pass gets the secondary color; the name is sized but not
            // colored.
            applyColor(value.data)
            model.placeholderText = this.text
        }

        return model
    }
}
