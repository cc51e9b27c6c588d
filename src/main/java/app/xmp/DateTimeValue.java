/*
 * Holds a date-time as separate fields for the XMP date type and converts it to and from a pure
 * Gregorian calendar. The Calendar constructor fills every field and marks date, time and zone as
 * present; the empty constructor leaves every field zero and every flag false. d() rebuilds a
 * calendar from the fields, compareTo orders by that instant and then by nanoSecond, and toString
 * hands formatting to DateTimeRenderer.
 */
package app.xmp;

import app.datetime.DateTimeRenderer;

import com.adobe.internal.xmp.XMPDateTime;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTimeValue implements XMPDateTime {
    public int year = 0;
    public int month = 0;
    public int day = 0;
    public int hour = 0;
    public int minute = 0;
    public int second = 0;
    public int nanoSecond;
    public TimeZone timeZone;
    public boolean hasTime;
    public boolean hasDate;
    public boolean hasTimeZone;

    public DateTimeValue(Calendar calendar) {
        this.nanoSecond = 0;
        this.timeZone = null;
        this.hasTime = false;
        this.hasDate = false;
        this.hasTimeZone = false;
        Date time = calendar.getTime();
        TimeZone timeZone = calendar.getTimeZone();
        GregorianCalendar gregorianCalendar = (GregorianCalendar) Calendar.getInstance(Locale.US);
        // A change date of Long.MIN_VALUE makes the calendar pure Gregorian, so dates before 1582
        // are not read as Julian.
        gregorianCalendar.setGregorianChange(new Date(Long.MIN_VALUE));
        gregorianCalendar.setTimeZone(timeZone);
        gregorianCalendar.setTime(time);
        this.year = gregorianCalendar.get(1);
        // Calendar months run 0 to 11, so 1 is added and January is stored as 1.
        this.month = gregorianCalendar.get(2) + 1;
        this.day = gregorianCalendar.get(5);
        this.hour = gregorianCalendar.get(11);
        this.minute = gregorianCalendar.get(12);
        this.second = gregorianCalendar.get(13);
        // Only milliseconds are available here, so 250 ms becomes 250000000 ns.
        this.nanoSecond = gregorianCalendar.get(14) * 1000000;
        this.timeZone = gregorianCalendar.getTimeZone();
        this.hasTimeZone = true;
        this.hasDate = true;
        this.hasTime = true;
    }

    public DateTimeValue() {
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        long timeInMillis = d().getTimeInMillis();
        XMPDateTime xMPDateTime = (XMPDateTime) obj;
        long timeInMillis2 = timeInMillis - xMPDateTime.d().getTimeInMillis();
        // A nonzero millisecond gap decides the sign, for example -1 when this value is earlier;
        // at equal milliseconds nanoSecond decides. The result is always -1, 0 or 1.
        return (int) (timeInMillis2 != 0 ? Math.signum((float) timeInMillis2) : Math.signum(this.nanoSecond - xMPDateTime.g()));
    }

    @Override // com.adobe.internal.xmp.XMPDateTime
    public final GregorianCalendar d() {
        GregorianCalendar gregorianCalendar = (GregorianCalendar) Calendar.getInstance(Locale.US);
        gregorianCalendar.setGregorianChange(new Date(Long.MIN_VALUE));
        // Without a zone, the calendar keeps the default zone from Calendar.getInstance.
        if (this.hasTimeZone) {
            gregorianCalendar.setTimeZone(this.timeZone);
        }
        gregorianCalendar.set(1, this.year);
        gregorianCalendar.set(2, this.month - 1);
        gregorianCalendar.set(5, this.day);
        gregorianCalendar.set(11, this.hour);
        gregorianCalendar.set(12, this.minute);
        gregorianCalendar.set(13, this.second);
        gregorianCalendar.set(14, this.nanoSecond / 1000000);
        return gregorianCalendar;
    }

    @Override // com.adobe.internal.xmp.XMPDateTime
    public final int g() {
        return this.nanoSecond;
    }

    public final String toString() {
        return DateTimeRenderer.render(this);
    }
}
