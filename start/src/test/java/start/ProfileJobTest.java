package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Signing out, as the drawer leads to it: the settings screen's last row, then the sign-in form, where another user
 * (Jordan) signs in to the same server and goes on past the form. A comment typed on a task right
 * before: the sign-out waits until the sync is idle, and the server then holds the comment.
 */
public class ProfileJobTest extends JobTest {
    @Test
    public void signingOutFromTheSettingsReturnsToTheSignInForm() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        app.command("tap No heat");
        app.command("wait 10 task_tab_layout");
        app.command("tap Task completion button text"); // the detail's comments action
        app.command("wait 10 comment_edit_text");
        app.command("type comment_edit_text Boiler reset at noon");
        app.command("tap send_button");
        openDrawer();
        app.command("tap building_details_row");
        app.command("wait 10 recycler_view");
        app.command("scroll Sign out");
        app.command("tap Sign out");
        app.command("wait 30 form_binding_10");

        assertEquals("AuthenticationActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Sign in"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "Sync idle status: true".equals(log.msg)));
        assertTrue(keptDocs("alex.rivera@example.com:maple-court-1").stream().anyMatch(doc ->
                "note".equals(doc.optString("type")) && "Boiler reset at noon".equals(doc.optString("text"))));

        app.command("type form_binding_10 jordan.lee@example.com");
        app.command("type form_binding_15 maple-court-2");
        app.command("tap form_binding_4");
        app.command("wait 30 Open menu");
        assertNotEquals("AuthenticationActivity", app.current().getClass().getSimpleName());
    }
}
