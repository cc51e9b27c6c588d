package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;

/** People, as the main screen's drawer leads to it: the site's staff, without its residents. */
public class PeopleJobTest extends JobTest {
    @Test
    public void thePeopleRowOfTheDrawerListsTheSitesUsers() throws Exception {
        signIn("maple-court-1");
        app.command("wait 10");
        ((DrawerLayout) app.find("drawer_layout")).openDrawer(GravityCompat.START);
        app.command("tap people_row");
        app.command("wait 3");
        assertNotNull(app.find("Alex Rivera"));
        assertNotNull(app.find("Jordan Lee"));
        assertNotNull(app.find("2 Users"));
        assertThrows(IllegalArgumentException.class, () -> app.find("Sam Patel"));
    }
}
