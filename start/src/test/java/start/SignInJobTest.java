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
        app.command("wait 10");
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
        app.command("tap onboarding_bottom_button");
        app.command("tap Sign in with Single sign-on");
        app.command("type assignment_form_9 maple property");
        app.command("tap single_sign_on_organization_lookup_layout_include1");
        app.command("wait 3");
        assertNotNull(app.find("form_binding_10"));
        assertTrue(String.valueOf(((TextView) app.find("form_binding_13")).getText()).contains("Maple Property Group"));
    }

    @Test
    public void aUserWithASecondFactorSignsInWithTheCodeSentToThem() throws Exception {
        app.start();
        app.command("tap onboarding_bottom_button");
        app.command("type form_binding_10 taylor.brooks@example.com");
        app.command("type form_binding_15 pine-hollow-2");
        app.command("tap form_binding_4");
        app.command("wait 3");
        // the code's screen (AuthenticationMFAFragment)
        app.command("type toolbar_form_binding_2 246 810");
        app.command("tap form_binding_4");
        app.command("wait 15");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Pine Hollow Lofts"));
    }
}
