package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Time logged on a task, as its detail's toolbar offers it: the entry is sent to the server, and the
 * task's time tab is the server's page of its entries.
 */
public class TimeEntryJobTest extends JobTest {
    @Test
    public void timeLoggedOnATaskIsSent() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 Kitchen faucet dripping");
        app.command("tap Kitchen faucet dripping");
        app.command("wait 10 Log time");
        app.command("tap Log time");
        app.command("wait 10 New entry");
        assertNotNull(app.find("New entry"));
        app.command("type form_field_item5 Igniter");
        app.command("tap Done");
        // the confirmation stays a second and a half of the app's time: waited for as it shows
        app.command("wait 30 Time entries sent");
        assertNotNull(app.find("Time entries sent"));

        // the task's time tab: the server's page of the task's entries, the one just sent among them
        app.command("tap View task detail tab timetracking");
        String page = System.getProperty("server.url") + "mobile/time/index?taskId=task-1001";
        for (int waited = 0; waited < 60 && !loaded(app.current().getWindow().getDecorView(), page); waited++) app.command("wait 1");
        assertTrue(loaded(app.current().getWindow().getDecorView(), page));
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Igniter"));
        }
    }

    /** Whether a web view under the view has loaded the address. */
    private static boolean loaded(View view, String address) {
        if (view instanceof WebView && address.equals(shadowOf((WebView) view).getLastLoadedUrl())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loaded(((ViewGroup) view).getChildAt(i), address)) return true;
            }
        }
        return false;
    }
}
