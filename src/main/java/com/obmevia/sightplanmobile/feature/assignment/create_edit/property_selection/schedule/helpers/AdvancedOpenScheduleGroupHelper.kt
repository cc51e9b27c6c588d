/*
 * Decides whether advanced scheduling applies to a location or a task, and sorts dates into
 * SPOpenScheduleGroup buckets. The location check fetches the organization and global environment
 * models through ModelProvider and resolves their three feature flags together. The task check
 * adds the task's own flag on top. getScheduleGroupForTask uses the location check to choose the
 * injected converter's advanced or default grouping, and taskIsPastDue compares that group with
 * PastDue. groupIsToday and groupIsTodayOrTomorrow classify an already computed group, while
 * taskIsPlanned compares the start date with the present time in the location's zone.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import app.media2.AppDate

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPProgressItem

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import features.FeatureTeamsChecker

class AdvancedOpenScheduleGroupHelper @Inject constructor(private val dateToScheduleGroupConverter: SPDateToScheduleGroupConverter) {

    /**
     * Returns false when the location, its organization model or the global environment model is
     * missing.
     */
    fun advancedSchedulingEnabledForLocation(location: SPLocation?): Boolean {
        // The nullable cast accepts a null lookup result, but a model of another type under this
        // id would throw ClassCastException.
        val locationOrganization = ModelProvider.modelForId(location?.organizationId) as SPOrganizationalUnit?
        val globalEnvironment = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?

        return if (location != null && locationOrganization != null && globalEnvironment != null) {
            // The flags are passed in location, organization, global order, and
            // FeatureTeamsChecker decides how they combine.
            FeatureTeamsChecker.resolveFeatureFlag(
                location.featureAdvancedSchedulingEnabled,
                locationOrganization.featureAdvancedSchedulingEnabled,
                globalEnvironment.featureAdvancedSchedulingEnabled()
            )
        } else false
    }

    /**
     * Needs both the check on locationRoot and a task flag that is exactly true; a null flag
     * counts as false.
     */
    fun advancedSchedulingEnabledForTask(progressItem: SPProgressItem): Boolean {
        return advancedSchedulingEnabledForLocation(progressItem.locationRoot)
                && progressItem.taskAdvancedSchedulingFlag == true
    }

    /**
     * Without a location timezone offset the result is Unscheduled whatever the date; otherwise
     * the location's advanced-scheduling check picks the converter method.
     */
    fun getScheduleGroupForTask(date: AppDate?, location: SPLocation?): SPOpenScheduleGroup {
        return location?.timezoneOffset?.let {
            if (advancedSchedulingEnabledForLocation(location)) {
                dateToScheduleGroupConverter.groupForAdvancedDate(date, it)
            } else {
                dateToScheduleGroupConverter.groupForDefaultDate(date, it)
            }
        } ?: SPOpenScheduleGroup.Unscheduled
    }

    /**
     * Only Now, Today, ThisMorning, ThisAfternoon and ThisEvening count as today; null, Tomorrow
     * and every other group give false.
     */
    fun groupIsToday(group: SPOpenScheduleGroup?): Boolean {
        return when (group) {
            null -> false
            SPOpenScheduleGroup.Now -> true
            SPOpenScheduleGroup.Today -> true
            SPOpenScheduleGroup.ThisMorning -> true
            SPOpenScheduleGroup.ThisAfternoon -> true
            SPOpenScheduleGroup.ThisEvening -> true
            else -> false
        }
    }

    /**
     * Returns true if the given SPOpenScheduleGroup is one of ["Now", "Today", "Morning", "Afternoon", "Evening", "Tomorrow"]
     *
     * @param group SPOpenScheduleGroup
     * @return Boolean
     */
    fun groupIsTodayOrTomorrow(group: SPOpenScheduleGroup?): Boolean {
        return group?.let {
            groupIsToday(group) || group == SPOpenScheduleGroup.Tomorrow
        } ?: false
    }

    /**
     * Returns true if the schedule group for the provided AppDate at the given location is PastDue
     */
    fun taskIsPastDue(date: AppDate?, location: SPLocation?): Boolean {
        // Goes through getScheduleGroupForTask, so a location with no timezone offset yields
        // Unscheduled and therefore false.
        return getScheduleGroupForTask(
            date,
            location
        ) == SPOpenScheduleGroup.PastDue
    }

    /**
     * Returns true if the start date is at or after the present time in the location's time zone.
     * This is different from [taskIsPastDue]
     */
    fun taskIsPlanned(startDate: AppDate?, location: SPLocation?): Boolean {

        // The offset string is used as a Joda zone ID; DateTimeZone.forID returns the default zone
        // for null and throws IllegalArgumentException for an unknown ID.
        val oLocation = location?.timezoneOffset
        val timezone = DateTimeZone.forID(oLocation)

        // Start date in the location's time zone
        val mStartDate = DateTime(startDate?.time).toDateTime(timezone)

        // Right now
        val mToday = DateTime(timezone)

        // Both sides share one zone, so this is start >= now to the millisecond; a start one
        // minute ahead gives true, one second ago gives false.
        return (mStartDate.isAfter(mToday) || mStartDate == mToday)
    }
}
