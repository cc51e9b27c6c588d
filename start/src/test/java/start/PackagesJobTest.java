package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** The packages log, as the drawer leads to it: the site's open packages, then one package's details. */
public class PackagesJobTest extends JobTest {
    @Test
    public void theDrawersPackagesRowListsTheOpenPackageAndOpensItsDetails() throws Exception {
        signIn("maple-court-1");
        app.command("wait 10");
        app.command("tap packages_row");
        app.command("wait 5");
        // Package 5001 is open (5002 was received, so the default filter leaves it out).
        assertNotNull(app.find("1 package"));
        app.command("tap Sam Patel");
        app.command("wait 5");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("#5001"));
    }
}
