package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
}
