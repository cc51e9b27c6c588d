package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.authentication.AuthenticationActivity;

import org.junit.Test;

/** The settings screens, as the drawer's building_details_row leads to them: a change there is kept. */
public class SettingsJobTest extends JobTest {
    /** A notification choice ticked, the screen left and opened again: still ticked. */
    @Test
    public void aNotificationChoiceIsKept() throws Exception {
        openSettings();
        app.command("tap Notifications");
        app.command("wait 5 Contours");
        assertFalse(checked("Contours"));
        app.command("tap Contours");
        app.command("back");
        app.command("wait 5 Biometric sign-in");
        app.command("tap Notifications");
        app.command("wait 5 Contours");
        assertTrue(checked("Contours"));
        assertFalse(checked("Shaded"));
    }

    /**
     * Do not disturb on a schedule of custom times: both times set in their pickers (the minutes,
     * typed), saved to the server (the settings screen says so); the screen opened again shows
     * the server's times.
     */
    @Test
    public void doNotDisturbTimesAreSavedAndShownAgain() throws Exception {
        openSettings();
        app.command("tap Do not disturb");
        app.command("wait 10 Use a schedule");
        app.command("tap Use a schedule");
        app.command("wait 5 Custom times");
        app.command("tap Custom times");
        app.command("wait 5 6:00 pm");
        assertNotNull(app.find("6:00 pm"));
        assertNotNull(app.find("9:00 am"));
        pickMinutes("text_view_start", "30");
        pickMinutes("text_view_end", "45");
        app.command("tap Action save");
        app.command("wait 10 Settings update success");
        assertNotNull(app.find("Settings update success"));
        app.command("wait 10 Biometric sign-in");
        app.command("tap Do not disturb");
        app.command("wait 10 6:30 pm");
        assertTrue(checked("Use a schedule"));
        assertTrue(checked("Custom times"));
        assertNotNull(app.find("6:30 pm"));
        assertNotNull(app.find("9:45 am"));
    }

    /**
     * Biometric sign-in switched on: the device's prompt (Robolectric's biometric prompt, which
     * reports this device's strong biometrics as enrolled) answered with a finger; the switch is on
     * and still on when the settings are opened again. The app sent to the background and brought
     * back then shows the biometric lock screen, with its sign-out link; a finger opens the app.
     */
    @Test
    public void biometricSignInTurnsOnAndLocksTheApp() throws Exception {
        openSettings();
        assertFalse(checked("Biometric sign-in"));
        app.command("tap Biometric sign-in");
        app.command("wait 2");
        app.command("finger");
        app.command("wait 3");
        assertTrue(checked("Biometric sign-in"));
        app.command("back");
        app.command("wait 5 Open menu");
        openDrawer();
        app.command("tap building_details_row");
        app.command("wait 10 Biometric sign-in");
        assertTrue(checked("Biometric sign-in"));
        app.command("back");
        app.command("wait 5 Open menu");
        app.command("home 2");
        app.command("wait 10 alex.rivera@example.com");
        assertTrue(app.current() instanceof AuthenticationActivity);
        assertNotNull(app.find("Sign out"));
        assertNotNull(app.find("alex.rivera@example.com"));
        app.command("finger");
        app.command("wait 10 Open menu");
        assertNotNull(app.find("Open menu"));
    }

    /**
     * General, time zone: Pacific picked in its dialog and saved; the server changes the user,
     * which comes back through sync, and the row shows the new zone. Jordan's account is used, so
     * that Alex's stays in Central time for the other jobs.
     */
    @Test
    public void aPickedTimeZoneIsSentAndShown() throws Exception {
        signIn("jordan.lee@example.com", "maple-court-2");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap building_details_row");
        app.command("wait 10 General");
        app.command("tap General");
        app.command("wait 10 Central Time");
        assertNotNull(app.find("Central Time"));
        app.command("tap Time zone");
        app.command("wait 5 Pacific");
        app.command("touch Pacific");
        app.command("tap Save");
        app.command("wait 30 Pacific Time");
        assertNotNull(app.find("Pacific Time"));
    }

    /** Diagnostics: the sync, network and upload state; then about (the app version row): the app's version, build and device id. */
    @Test
    public void diagnosticsAndAboutShowTheirData() throws Exception {
        openSettings();
        app.command("tap Diagnostics");
        app.command("wait 10 Send logs");
        assertNotNull(app.find("Diagnostics"));
        assertTrue(summary("Sync status").contains("Push"));
        assertTrue(summary("Network").startsWith("Network state connected"));
        assertNotNull(app.find("Send logs"));
        app.command("back");
        app.command("wait 5 App version");
        app.command("tap App version");
        app.command("wait 10 1783");
        assertNotNull(app.find("About"));
        assertNotNull(app.find("4.45.2"));
        assertNotNull(app.find("1783"));
        assertFalse(summary("Device ID").isEmpty());
    }

    private void openSettings() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap building_details_row");
        app.command("wait 10 Notifications");
    }

    /** The time picker of that row, in its keyboard mode: the minutes typed, then OK. */
    private void pickMinutes(String row, String minutes) throws Exception {
        app.command("tap " + row);
        app.command("wait 5 material_timepicker_mode_button");
        app.command("tap material_timepicker_mode_button");
        app.command("wait 5 00");
        app.command("tap 00");
        app.command("type 00 " + minutes);
        app.command("tap OK");
        app.command("wait 2");
    }

    /** Whether the check box or switch of the preference row with that title is on. */
    private boolean checked(String title) {
        View row = app.find(title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return button(row).isChecked();
    }

    /** The summary of the preference row with that title. */
    private String summary(String title) {
        View row = app.find(title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return String.valueOf(((TextView) row.findViewById(android.R.id.summary)).getText());
    }

    private static CompoundButton button(View view) {
        if (view instanceof CompoundButton) return (CompoundButton) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
