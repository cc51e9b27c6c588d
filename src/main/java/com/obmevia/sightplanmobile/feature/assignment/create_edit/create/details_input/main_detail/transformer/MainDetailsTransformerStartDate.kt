/*
 * Builds the start-date row of the task-creation details list from the pending task's schedule
 * start. The row text begins as the label of the schedule group. It is then left alone, extended
 * with a time or a short date-time, or replaced by a full date with year. All times are formatted
 * in the current location's timezone offset. The two helpers come from the data storage component
 * in the init block, so they are ready before any transform call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer

import app.scaling.ScaleType

import app.sync.StorageComponentImpl

import app.display.DateFormats
import app.display.ScheduleGroupResources

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue

import androidx.core.content.ContextCompat

import app.remotefetch.ImageRequestBuilder
import app.database2.DatabaseManager
import app.text.StringUtils

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher

class MainDetailsTransformerStartDate(
    database: DatabaseManager,
    context: Context,
    val taskCreationHandler: TaskCreationHandler
) : BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel>(database, context)
{
    private val scheduleGroupHelper: ScheduleGroupResources = ScheduleGroupResources
    private val advancedOpenScheduleGroupHelper: AdvancedOpenScheduleGroupHelper
    private val dateTimeFormatter: DateFormats = DateFormats
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher

    /**
     * The cast requires the app's storage component to be a StorageComponentImpl, otherwise
     * construction fails with a ClassCastException.
     */
    init {
        val storageComponent = AppAccess.getDataStorageComponent(context) as StorageComponentImpl
        advancedOpenScheduleGroupHelper = storageComponent.createAdvancedOpenScheduleGroupHelper()
        selectedDateTimeFetcher = storageComponent.createSelectedDateTimeFetcher()
    }

    override fun transform(transformationTarget: TaskCreationPendingTaskModel): CreationDetailsInputRowModel
    {
        val model = MainDetailsProvider.newModel("MAIN_DETAILS_ROW_ID_START_DATE", transformationTarget)

        val pendingSchedule = transformationTarget.pendingSchedule
        val group = pendingSchedule.start.group
        val isNow = group == SPOpenScheduleGroup.Now
        val isTodayOrTomorrow = advancedOpenScheduleGroupHelper.groupIsTodayOrTomorrow(group)
        // Custom and PastDue are the only groups whose label is replaced outright by a full date
        // with year.
        val showFullDate = group === SPOpenScheduleGroup.Custom || group === SPOpenScheduleGroup.PastDue

        val c = context

        // This label stays as the final text for the Now group, and serves as the prefix in the
        // today/tomorrow and fallback branches.
        var startDateText = c.getString(scheduleGroupHelper.getLabelRes(group))
        val locationTimeOffset = taskCreationHandler.currentLocation.timezoneOffset
        // The offset must be non-null: the !! throws before any branch is chosen, even for Now,
        // where the fetched date is never used.
        val targetDate = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, locationTimeOffset!!)

        model.placeholderText = string(R.string.taskCreationDialogEnterPlaceholderStartDate)
        model.headerText = string(R.string.taskCreationDialogEnterFieldStartDate)

        // The icon comes from the group's icon resource and is stretched with FIT_XY. The builder
        // is set up inside apply, so the fully configured instance is what gets stored on the
        // model.
        model.rowIconParams = ImageRequestBuilder().apply {
            val drawable = ContextCompat.getDrawable(c, scheduleGroupHelper.getIconRes(group))
            reset()
            localDrawable = drawable
            scaleType = ScaleType.FIT_XY
            // Tint the icon with the theme's icon colour
            val value = TypedValue()
            // resolveAttribute fills value with the theme's icon_color, and value.data is then
            // used as the SRC_ATOP filter colour.
            c.theme.resolveAttribute(R.attr.icon_color, value, true)
            colorFilter = PorterDuffColorFilter(value.data, PorterDuff.Mode.SRC_ATOP)
            tintColor = 0
        }
        // Every non-Now branch needs the fetcher to have returned a date, since each one
        // dereferences targetDate with !!.
        if (!isNow) {
            if (showFullDate) {
                startDateText = dateTimeFormatter.formatDateTimeWithYear(targetDate!!, locationTimeOffset)
            } else {
                // For a today or tomorrow group the text becomes label + ", " + time. Any other
                // group, such as a later named group, gets label + " / " + short date-time, so the
                // day stays visible.
                if (isTodayOrTomorrow) {
                    val fmt = dateTimeFormatter.formatTime(targetDate!!, locationTimeOffset)
                    startDateText = StringUtils.joinThree(startDateText, ", ", fmt)
                } else {
                    startDateText = StringUtils.joinThree(startDateText, " / ", dateTimeFormatter.formatDateTimeShort(targetDate!!, locationTimeOffset))
                }
            }
        }
        model.mainText = startDateText

        return model
    }
}
