package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/** Signing in, as the start leads to it: the sign-in screen, the first sync, the main screen. */
public class SignInJobTest extends JobTest {
    @Test
    public void signingInOpensTheTaskListOfTheUsersSite() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Maple Court Apartments"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageOnTheSignInScreen() throws Exception {
        signIn("maple-court-9");
        assertEquals("AuthenticationActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("The email or password you entered is incorrect."));
    }

    @Test
    public void theOrganisationLookupReturnsToTheSignInFormForThatOrganisation() throws Exception {
        app.start();
        app.command("swipe view_pager_2 left");
        app.command("tap Skip tips");
        app.command("tap Sign in with Single sign-on");
        app.command("type assignment_form_9 maple property");
        app.command("tap single_sign_on_organization_lookup_layout_include1");
        app.command("wait 10 form_binding_10");
        assertNotNull(app.find("form_binding_10"));
        assertTrue(String.valueOf(((TextView) app.find("form_binding_13")).getText()).contains("Maple Property Group"));
    }

    @Test
    public void aUserWithASecondFactorSignsInWithTheCodeSentToThem() throws Exception {
        signIn("taylor.brooks@example.com", "pine-hollow-2");
        app.command("wait 10 toolbar_form_binding_2");
        // the code's screen (AuthenticationMFAFragment)
        app.command("type toolbar_form_binding_2 246 810");
        app.command("tap form_binding_4");
        app.command("wait 30 Open menu");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Pine Hollow Lofts"));
    }

    /**
     * An organisation with single sign-on: the lookup opens its identity provider's page in the
     * app's web view; a wrong password there leaves the user on that page, the right one signs
     * her in (the page that the sign-on lands on hands the app its call through the app's
     * interface, and its session through the cookie).
     */
    @Test
    public void aUserOfAnOrganisationWithSingleSignOnSignsInOnItsPage() throws Exception {
        app.start();
        app.command("swipe view_pager_2 left");
        app.command("tap Skip tips");
        app.command("tap Sign in with Single sign-on");
        app.command("type assignment_form_9 juniper");
        app.command("tap single_sign_on_organization_lookup_layout_include1");
        app.command("wait 10 web_view");
        app.command("form username=jamie.ortiz@example.com password=juniper-9");
        app.command("wait 5");
        assertEquals("AuthenticationActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("web_view"));

        app.command("form username=jamie.ortiz@example.com password=juniper-1");
        app.command("wait 30 Pine Hollow Lofts");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Pine Hollow Lofts"));
    }
}
