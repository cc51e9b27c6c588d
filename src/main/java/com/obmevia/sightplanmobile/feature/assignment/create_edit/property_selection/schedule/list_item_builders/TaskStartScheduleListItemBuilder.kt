/*
 * Builds the rows of the start-time picker for a pending task schedule at one location.
 * buildListItems loads the location and reads its time zone. It then walks a fixed list of start
 * groups in display order and drops any group that the StartDateValidator rejects for the current
 * time, the office hours or the pending due time. Each remaining group becomes a selection row,
 * followed by a divider and, for any start group except Now, a row showing the selected start
 * time.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders

import app.display.ScheduleGroupResources
import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroupType
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPOpenScheduleGroupToDateConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDisplayValueHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SelectionListDateUiText
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.StartDateValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleDividerListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel
import javax.inject.Inject
import org.joda.time.DateTime

class TaskStartScheduleListItemBuilder @Inject constructor(
    scheduleGroupHelper: ScheduleGroupResources,
    private val dateValidator: StartDateValidator,
    private val displayValueHelper: ScheduleDisplayValueHelper,
    private val syncModelRepository: SyncModelRepository,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher,
    private val scheduleGroupToDateConverter: SPOpenScheduleGroupToDateConverter,
    private val timeZoneConverter: TimeZoneConverter
) : ScheduleListItemBuilder(scheduleGroupHelper) {

    /**
     * Display order of the start choices. Filtering below only removes entries and never reorders
     * them, and Custom is never filtered out.
     */
    private val allStartGroupChoices = listOf(
        SPOpenScheduleGroup.Now,
        SPOpenScheduleGroup.BusinessOpen,
        SPOpenScheduleGroup.BusinessClose,
        SPOpenScheduleGroup.ThisMorning,
        SPOpenScheduleGroup.ThisAfternoon,
        SPOpenScheduleGroup.ThisEvening,
        SPOpenScheduleGroup.Tomorrow,
        SPOpenScheduleGroup.NextWeek,
        SPOpenScheduleGroup.Custom
    )

    override fun buildListItems(
        pendingSchedule: PendingSchedule,
        locationId: String,
        pendingTaskId: String?,
        isForProject: Boolean
    ): List<ScheduleSelectionUIModel> {

        val listItems = mutableListOf<ScheduleSelectionUIModel>()

        // Throws when the id is unknown or the stored model is not an SPLocation, because the time
        // zone and office hours used below come only from the location.
        val location = syncModelRepository.findModelById(locationId) as? SPLocation
            ?: throw IllegalStateException("Unable to get location for id: $locationId")

        // This string is the zone id for every validator, converter and display-helper call below,
        // so a location without one throws instead of building a list.
        val timeZoneId = location.timezoneOffset ?: throw IllegalStateException("Location $locationId doesn't have a time zone!")

        // Add the various group options
        for (startGroup in allStartGroupChoices) {


            // These branches form one else-if chain. If ThisMorning or ThisAfternoon passes its
            // current-time check, it falls through to the due-date branch further down.
            if (startGroup == SPOpenScheduleGroup.ThisMorning && !dateValidator.thisMorningIsValid(timeZoneId)) {
                continue
            }
            else if (startGroup == SPOpenScheduleGroup.ThisAfternoon && !dateValidator.thisAfternoonIsValid(timeZoneId)) {
                continue
            }
            else if (startGroup == SPOpenScheduleGroup.BusinessOpen || startGroup == SPOpenScheduleGroup.BusinessClose) {
                if (!dateValidator.businessOpenAndCloseAreValid(location.parsedOfficeHours)) {
                    continue
                }
            }

            else if (pendingSchedule.due.timeExists() &&
                startGroup != SPOpenScheduleGroup.BusinessOpen &&
                startGroup != SPOpenScheduleGroup.BusinessClose &&
                startGroup != SPOpenScheduleGroup.Custom
            ) {
                val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
                val startGroupDate = scheduleGroupToDateConverter.getDateForEndOfNonBusinessScheduleGroup(startGroup, timeZone)
                val dueDate = DateTime(pendingSchedule.due.time)

                val validDate = dateValidator.startDateIsValidForDueDate(startGroupDate, dueDate, timeZoneId)
                if (!validDate) {
                    continue
                }
            }

            val isCustom = startGroup == SPOpenScheduleGroup.Custom
            // Groups in the list are distinct, so at most one row is marked as the current
            // selection. If the chosen group was filtered out, no row is marked.
            val isCurrentSelection = startGroup == pendingSchedule.start.group

            // Business rows give the helper the pending schedule and the location. Other groups
            // are described from the group, the zone and the selection state alone.
            val displayValue: SelectionListDateUiText = if (startGroup == SPOpenScheduleGroup.BusinessOpen || startGroup == SPOpenScheduleGroup.BusinessClose) {
                displayValueHelper.getDisplayValueForBusinessScheduleSelectionListItem(
                    pendingSchedule,
                    SPOpenScheduleGroupType.START,
                    startGroup,
                    timeZoneId,
                    location,
                    isCurrentSelection
                )
            }
            else {
                displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                    startGroup,
                    SPOpenScheduleGroupType.START,
                    timeZoneId,
                    isCurrentSelection
                )
            }

            // We'll put the time on the custom item if we're on the custom option
            val customItemTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, timeZoneId)

            // The custom sub-text counts as checked only when Custom is both this row and the
            // current selection.
            val customChecked = isCustom && isCurrentSelection
            val customItemSubText = displayValueHelper.getDisplayValueForCustomScheduleSelectionListItem(customItemTime, customChecked, pendingSchedule.mode)

            val listItem = if (isCustom) {
                buildCustomScheduleListItem(isCurrentSelection, customItemSubText, pendingSchedule.mode)
            }
            else {
                buildNonCustomScheduleListItem(startGroup, isCurrentSelection, displayValue)
            }

            listItems.add(listItem)
        }

        listItems.add(ScheduleDividerListItem())

        // Every start group except Now, including Custom, gets this row, formatted from the
        // selected date in the location's zone.
        if (shouldShowCustomTimeRow(pendingSchedule.start.group)) {
            val startTimeFormatted = displayValueHelper.getDisplayValueForScheduleSubNavItem(
                pendingSchedule.start.group,
                selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, timeZoneId),
                true,
                SPOpenScheduleGroupType.START,
                timeZoneId
            )

            val customTimeListItem = buildSelectedTimeListItem(R.string.title_selected_start_time, startTimeFormatted)
            listItems.add(customTimeListItem)
        }

        return listItems
    }

    private fun shouldShowCustomTimeRow(startGroup: SPOpenScheduleGroup): Boolean {
        return startGroup != SPOpenScheduleGroup.Now
    }
}
