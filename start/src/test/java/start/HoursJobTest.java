/*
 * Signs in, waits for a task row, opens the drawer and taps its hours_row, then checks that the
 * help screen is current and shows its three texts.
 */
package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obmevia.sightplanmobile.activities.help.ObmeViaHelpActivity;

import org.junit.Test;

/** The drawer's hours_row, as the app wires it (NavigationItemClickListener 1): the help screen. */
public class HoursJobTest extends JobTest {
    @Test
    public void theHoursRowOfTheDrawerOpensHelp() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap hours_row");
        // The help screen gets up to ten seconds to show its contact line before the assertions
        // run.
        app.command("wait 10 Contact our help team");
        assertTrue(app.current() instanceof ObmeViaHelpActivity);
        assertNotNull(app.find("Help"));
        assertNotNull(app.find("Help center"));
        assertNotNull(app.find("Contact our help team"));
    }
}
