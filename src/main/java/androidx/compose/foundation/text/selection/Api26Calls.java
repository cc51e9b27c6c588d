/*
 * Small static helpers around RemoteAction and java.time dates.
 */
package androidx.compose.foundation.text.selection;

import android.app.RemoteAction;

import java.time.LocalDate;
import java.time.ZonedDateTime;

public abstract class Api26Calls {
    public static void castToRemoteAction(Object value) {
        // The cast result is discarded, so the only effect is a ClassCastException when value has
        // another type.
        RemoteAction action = (RemoteAction) value;
    }

    public static LocalDate firstDayOfMonth(int year, int month) {
        // LocalDate.of throws DateTimeException when month is outside 1 to 12.
        return LocalDate.of(year, month, 1);
    }

    public static ZonedDateTime withFirstDayOfMonth(ZonedDateTime time) {
        // Returns a new instance with the same year, month, time of day and zone.
        return time.withDayOfMonth(1);
    }
}
