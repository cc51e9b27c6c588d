/*
 * Signs in to the site, opens the drawer and taps its building details row, then checks that the
 * settings screen opens with its Settings, Notifications and app version rows.
 */
package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obmevia.sightplanmobile.activities.settings.SettingsActivity;

import org.junit.Test;

/** The drawer's building_details_row, as the app wires it (NavigationItemClickListener 0): the settings root. */
public class BuildingJobTest extends JobTest {
    @Test
    public void theBuildingDetailsRowOfTheDrawerOpensSettings() throws Exception {
        signIn("maple-court-1");
        // The list's "No heat" task showing means sign-in has finished, so the drawer can open.
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap building_details_row");
        // Waiting for the version text lets the settings screen load before the activity check
        // below.
        app.command("wait 10 Obmevia app version info: 4.45.2");
        assertTrue(app.current() instanceof SettingsActivity);
        assertNotNull(app.find("Settings"));
        assertNotNull(app.find("Notifications"));
        assertNotNull(app.find("App version 4.45.2"));
    }
}
