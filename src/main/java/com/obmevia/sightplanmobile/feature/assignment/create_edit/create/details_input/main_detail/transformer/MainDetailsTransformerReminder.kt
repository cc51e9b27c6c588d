/*
 * Builds the reminder row of the task details input from one reminder of the pending schedule,
 * turning it into a string resource through ReminderDisplayHelper, which wraps an
 * SPReminderTransformer. The icon is the local reminder drawable tinted with the theme's
 * textColor, and text and icon are set on every call that does not throw.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer

import app.scaling.ScaleType
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.database2.DatabaseManager
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ReminderDisplayHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPReminderTransformer

class MainDetailsTransformerReminder(
    database: DatabaseManager,
    context: Context
) : BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel>(
    database,
    context
) {

    val reminderTransformer = SPReminderTransformer()

    val reminderDisplayHelper = ReminderDisplayHelper(reminderTransformer)

    override fun transform(
        transformationTarget: TaskCreationPendingTaskModel?
    ): CreationDetailsInputRowModel {
        val detailsRow = MainDetailsProvider.newModel(
            "MAIN_DETAILS_ROW_ID_REMINDER",
            transformationTarget
        )

        val schedule = transformationTarget?.pendingSchedule

        // Start reminders take priority over due reminders and only the first entry of either list
        // is shown; a null model, a null schedule or two empty lists throw, so this row may be
        // added only when a reminder exists.
        val reminder = when {
            schedule != null && schedule.startReminders?.isNotEmpty() == true ->
                schedule.startReminders?.get(0)!!
            schedule != null && schedule.dueReminders?.isNotEmpty() == true ->
                schedule.dueReminders?.get(0)!!
            else ->
                throw IllegalStateException("We are somehow trying to create a Reminder row even though the pending task model does not have any reminders set.")
        }

        // The helper returns a string resource id, which is resolved with context.getString below.
        @StringRes val reminderStringRes =
            this.reminderDisplayHelper.displayStringForSelectedReminder(reminder)

        detailsRow.placeholderText = string(R.string.reminder_placeholder)
        detailsRow.headerText = string(R.string.reminder)
        detailsRow.mainText = newBuilder(context.getString(reminderStringRes))

        val iconParamsBuilder = ImageRequestBuilder()
        val drawable = ContextCompat.getDrawable(context, R.drawable.reminder)
        // Sources are cleared before the drawable is set, so the request shows only this local
        // drawable.
        iconParamsBuilder.clearSources()
        iconParamsBuilder.drawable = drawable
        iconParamsBuilder.scaleType = ScaleType.FIT_CENTER

        val foregroundResource =
            TypedValue().also {
                context.theme.resolveAttribute(
                    R.attr.textColor,
                    it,
                    true
                )
            }
        // SRC_ATOP tints the drawable's opaque pixels with the resolved textColor.
        iconParamsBuilder.colorFilter = PorterDuffColorFilter(
            foregroundResource.data,
            PorterDuff.Mode.SRC_ATOP
        )
        iconParamsBuilder.cacheMode = 0
        detailsRow.rowIconParams = iconParamsBuilder

        return detailsRow
    }

}
