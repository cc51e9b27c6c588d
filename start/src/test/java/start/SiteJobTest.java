package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

/** Switching sites, as the main screen's drawer leads to it: the user's sites, then another one. */
public class SiteJobTest extends JobTest {
    @Test
    public void choosingAnotherSiteShowsItOnTheMainScreen() throws Exception {
        signIn("maple-court-1");
        app.command("wait 10");
        assertNotNull(app.find("Maple Court Apartments"));
        openDrawer();
        app.command("tap tasks_row");
        app.command("wait 5");
        assertEquals("SiteChooserActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Maple Court Apartments"));

        app.command("touch Pine Hollow Lofts");
        // the new site syncs first (SyncActivity), then the main screen opens on it
        app.command("wait 20");

        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertEquals("Pine Hollow Lofts", String.valueOf(((Toolbar) app.find("toolbar")).getTitle()));
    }
}
