package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * Signing out, as the drawer leads to it: the settings screen's last row, then the sign-in form, where another user
 * (Jordan) signs in to the same server and goes on past the form.
 */
public class ProfileJobTest extends JobTest {
    @Test
    public void signingOutFromTheSettingsReturnsToTheSignInForm() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap building_details_row");
        app.command("wait 10 recycler_view");
        app.command("scroll Sign out");
        app.command("tap Sign out");
        app.command("wait 30 form_binding_10");

        assertEquals("AuthenticationActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Sign in"));

        app.command("type form_binding_10 jordan.lee@example.com");
        app.command("type form_binding_15 maple-court-2");
        app.command("tap form_binding_4");
        app.command("wait 30 Open menu");
        assertNotEquals("AuthenticationActivity", app.current().getClass().getSimpleName());
    }
}
