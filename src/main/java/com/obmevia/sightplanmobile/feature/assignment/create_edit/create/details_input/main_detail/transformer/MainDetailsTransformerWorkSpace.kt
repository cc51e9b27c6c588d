/*
 * Builds the workspace row of the task-creation details list. The placeholder and the header
 * always use the same workspace string. Only when the pending properties hold a workspace id is
 * the workspace looked up in the current location. In that case its display name, its icon from
 * the location's icon table and the medium view flag are filled in. Otherwise the row keeps only
 * placeholder and header.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer

import app.scaling.ScaleType

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue

import androidx.core.os.LocaleListCompat

import app.database2.DatabaseManager
import app.remotefetch.ImageRequestBuilder

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider

import java.util.Locale

open class MainDetailsTransformerWorkSpace(
    database: DatabaseManager,
    context: Context,
    private val taskCreationHandler: TaskCreationHandler
) : BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel>(database, context)
{
    companion object {
        private const val ROW_ID = "com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.MainDetailsTransformerWorkSpace"
    }

    override fun transform(transformationTarget: TaskCreationPendingTaskModel): CreationDetailsInputRowModel
    {
        val model = MainDetailsProvider.newModel("MAIN_DETAILS_ROW_ID_WORKSPACE", transformationTarget)
        val props = transformationTarget.properties

        model.placeholderText = string(R.string.taskCreationDialogEnterFieldWorkspace)
        model.headerText = string(R.string.taskCreationDialogEnterFieldWorkspace)

        // Workspace
        if (props.workspaceId != null) {
            val location = taskCreationHandler.currentLocation
            // The location must have a workspace list and the id must resolve to a workspace; the
            // !! here and on ws below throw otherwise.
            val ws = location.workSpaces!!.getWorkspaceForId(props.workspaceId)

            // Only the language of the first default locale is used, e.g. "fr". If the locale list
            // yields no entry, get(0) returns null and English's code "en" is passed instead.
            val primaryLocale = LocaleListCompat.getDefault().get(0)
            val locale = primaryLocale?.language ?: Locale.ENGLISH.language
            val name = ws!!.getDisplayNameForWorkspaceType(locale)
            // An empty display name for that language falls back to the generic "unnamed" string
            // rather than leaving the row blank.
            model.mainText = if (name.isEmpty()) string(R.string.miscUnnamed) else name

            val c = context
            model.rowIconParams = ImageRequestBuilder().apply {
                // The icon is looked up by the workspace's iconId within the current location's
                // icon table, then tinted with the theme icon colour like the start-date row.
                setIconFromIconTableId(ws!!.iconId, location.iconTableId)
                // Tint the icon with the theme's icon colour
                val value = TypedValue()
                c.theme.resolveAttribute(R.attr.icon_color, value, true)
                colorFilter = PorterDuffColorFilter(value.data, PorterDuff.Mode.SRC_ATOP)
                tintColor = 0
                scaleType = ScaleType.FIT_CENTER
            };

            // The medium view is enabled only when a workspace is shown; rows without one keep the
            // default size.
            model.useMediumView = true
        }
        return model
    }
}
