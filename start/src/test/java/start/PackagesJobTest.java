package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The packages log, as the drawer leads to it: the site's open packages, then one package's details. */
// The release test runs last: should the app push it to the shared server, the list test still finds the open package.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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
        assertNotNull(app.find("Building A, 101"));
    }

    @Test
    public void theOpenPackagesActionButtonReleasesItAndTheListDropsIt() throws Exception {
        signIn("maple-court-1");
        app.command("wait 10");
        app.command("tap packages_row");
        app.command("wait 5");
        app.command("tap Sam Patel");
        app.command("wait 5");
        // The open package's action: the resident signs, and the package is completed (received).
        app.command("tap middle_view");
        app.command("wait 5");
        app.command("touch signature_pad");
        app.command("tap action_save");
        app.command("wait 8");
        app.command("back");
        app.command("wait 3");
        app.command("tap packages_row");
        app.command("wait 5");
        assertNotNull(app.find("package_list"));
        assertThrows(IllegalArgumentException.class, () -> app.find("Sam Patel"));
        assertThrows(IllegalArgumentException.class, () -> app.find("1 package"));
    }
}
