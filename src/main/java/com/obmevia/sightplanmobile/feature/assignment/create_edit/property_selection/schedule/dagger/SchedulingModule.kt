/*
 * Dagger module that tells the injector which concrete class to hand out when scheduling code asks
 * for an abstraction. Each abstract @Binds method is never called: its parameter type is the class
 * Dagger builds, and its return type is the type that gets that instance. The module holds no
 * state and no provider logic, so changing an implementation means changing only the matching
 * binding here.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dagger

import app.media2.UuidGenerator
import com.obmevia.sightplanlib.util.UUIDGenerator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.FifteenMinuteScheduleGroupTimeRounder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPOpenScheduleGroupTimeRounder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter
import dagger.Binds
import dagger.Module
import org.joda.time.DateTime

@Module
abstract class SchedulingModule {

    @Binds
    abstract fun uuidGenerator(uuidGenerator: UuidGenerator): UUIDGenerator

    @Binds
    abstract fun timeZoneConverter(timeZoneConverter: SPTimeZoneConverter): TimeZoneConverter

    @Binds
    abstract fun timeProvider(timeProvider: SPTimeProvider): TimeProvider

    /**
     * Any injection of SPOpenScheduleGroupTimeRounder receives
     * FifteenMinuteScheduleGroupTimeRounder; it is the only rounder bound in this module.
     */
    @Binds
    abstract fun fifteenMinuteOpenScheduleGroupTimeRounder(timeRounder: FifteenMinuteScheduleGroupTimeRounder): SPOpenScheduleGroupTimeRounder

    /**
     * The binding key includes the type argument, so only DateComparer<DateTime> is satisfied
     * here; a DateComparer of any other type would need its own binding.
     */
    @Binds
    abstract fun dateTimeComparer(dateTimeComparer: DateTimeComparer): DateComparer<DateTime>
}
