package start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;

/** Time logged on a task, as its detail's toolbar offers it: the entry is sent to the server. */
public class TimeEntryJobTest extends JobTest {
    @Test
    public void timeLoggedOnATaskIsSent() throws Exception {
        signIn("maple-court-1");
        app.command("wait 10");
        app.command("tap Kitchen faucet dripping");
        app.command("wait 4");
        app.command("tap Log time");
        app.command("wait 3");
        assertNotNull(app.find("New entry"));
        app.command("type form_field_item5 Igniter");
        app.find("Done").performClick();
        // the confirmation stays a second and a half of the app's time, less than one host command
        // lets pass: the main looper is run here in short steps
        View sent = null;
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            try {
                sent = app.find("Time entries sent");
            } catch (IllegalArgumentException notYet) {
                // not sent yet
            }
        }
        assertNotNull(sent);
    }
}
