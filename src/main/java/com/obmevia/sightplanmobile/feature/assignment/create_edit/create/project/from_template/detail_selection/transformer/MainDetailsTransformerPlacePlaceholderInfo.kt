/*
 * Builds the info row of the place section, whose wording depends on the place types named by the
 * project template. The message is computed first, outside the styling builder. It is then set
 * into attributedTextBuilder, colored with the theme's secondary body text color and sized 13. A
 * template with no place types, or a missing task, properties or template, falls back to a fixed
 * default message.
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

class MainDetailsTransformerPlacePlaceholderInfo(
    database: DatabaseManager,
    context: Context)
    : BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel>(database, context) {

    override fun transform(transformationTarget: TaskCreationPendingTaskModel?): CreationDetailsInputRowModel?
    {
        val model = MainDetailsProvider.newModel(
            "MAIN_DETAILS_ROW_ID_INFO",
            transformationTarget)

        // let is called without ?., so the block also runs when the chain gives null, and
        // isNullOrEmpty sends that case to the default string.
        val text = transformationTarget?.properties?.projectTemplate?.placeTypeIds.let { placeTypeIds ->
            // If the template names at least one place type
            if (!placeTypeIds.isNullOrEmpty()) {
                newBuilder(context.getString(
                        R.string.assign_to_place_select_place_info,
                        // Get the readable place type names, but pluralized
                        with(placeTypeIds.distinct().filterNotNull().map {
                            it.removePrefix(
                                "placetypedetail-") }) { map {
                            "${it.capitalize()}s" } }.joinToString()))
            } else {
                // No place types.  Use the default string
                newBuilder(context.getString(
                        R.string.assign_to_place_select_place_info_default))
            }
        }

        model.type = CreationDetailsInputRowModel.Type.Info

        with(attributedTextBuilder) {
            setText(text)
            val value = TypedValue()
            context.theme.resolveAttribute(R.attr.main_body_text_color_secondary, value, true)
            applyColor(value.data)
            applyAbsoluteSize(13)
            model.mainText = this.text
        }

        return model
    }
}
