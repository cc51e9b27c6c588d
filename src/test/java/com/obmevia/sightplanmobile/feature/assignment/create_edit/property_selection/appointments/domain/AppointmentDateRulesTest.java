/*
 * Converts a date picked for an appointment into a DateTime in the location's zone, with
 * ConvertDatePickerResponseValuesToDateTime and a zone read from the location's document. The test
 * fixes the clock, the default zone and DatabaseManager's database. It restores all three in
 * finally, so later tests run on the usual state.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import static org.junit.Assert.assertEquals;

import app.database2.DatabaseManager;
import com.couchbase.lite.DatabaseConfiguration;
import com.couchbase.lite.MutableDocument;
import com.couchbase.lite.v_2;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.DatePickerResponseValues;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The appointment date picked in the date picker, read in the location's zone. */
public class AppointmentDateRulesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void thePickedDayIsMidnightInTheLocationsZoneWhenTheDeviceIsAlreadyOnTheNextDay() throws Exception {
        v_2 db = new v_2("zones", new DatabaseConfiguration().setDirectory(dir.getRoot().getPath()));
        MutableDocument location = new MutableDocument("loc-1");
        location.setString("timezoneOffset", "GMT-06:00");
        db.save(location);
        // The device's zone is kept so that finally can put it back after it is replaced by UTC.
        DateTimeZone deviceZone = DateTimeZone.getDefault();
        // The location document is reached through DatabaseManager's shared database field, which
        // finally resets to null.
        DatabaseManager.getInstance().database = db;
        DateTimeZone.setDefault(DateTimeZone.UTC);
        // 03:00 on March 5 on the device is still March 4, 21:00 at the location
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 3, 5, 3, 0, DateTimeZone.UTC).getMillis());
        try {
            // The picker's month counts from zero, so month 2 with day 4 is March 4, 2024, as the
            // expected value shows.
            DateTime picked = new ConvertDatePickerResponseValuesToDateTime(
                    new GetDateTimeZoneForLocationId(new GetSyncDocumentForId(), new SPTimeZoneConverter()),
                    new GetCurrentDateTime(), new ConvertDatePickerMonthToDateTimeMonth())
                    .invoke(new ConvertDatePickerResponseValuesToDateTime.RequestValues("loc-1",
                            new DatePickerResponseValues(2024, 2, 4)));
            // The two are compared by millis because their zones may differ for the same instant;
            // midnight at GMT-6 on March 4 is 06:00 UTC.
            assertEquals(new DateTime(2024, 3, 4, 0, 0, DateTimeZone.forOffsetHours(-6)).getMillis(), picked.getMillis());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
            DateTimeZone.setDefault(deviceZone);
            DatabaseManager.getInstance().database = null;
        }
    }
}
