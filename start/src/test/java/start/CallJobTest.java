package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;

/**
 * A voice call to a task's resident, from the call button of the person's row in the task's detail: the microphone
 * allowed, the server's voice bridge answers, the phone system creates the call's connection and the call screen
 * opens, until the call's connect failure ends it.
 */
public class CallJobTest extends JobTest {
    @Test
    public void aCallToTheResidentShowsTheCallScreenUntilItFails() throws Exception {
        signIn("maple-court-1");
        app.command("wait 10");
        app.command("tap No heat");
        app.command("wait 5");
        // the call button of Sam Patel's row (the task's reporter, a resident), brought into sight
        app.command("scroll Sam Patel");
        View row = app.find("Sam Patel");
        while (row.getId() != id("layoutBackground")) row = (View) row.getParent();
        View call = row.findViewById(id("buttonIconPrimaryContainer"));
        call.performClick();
        app.command("wait 3");
        app.command("allow");
        call.performClick();
        app.command("wait 0.2");
        assertEquals("VOIPCallActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("CONNECTING"));
        app.command("wait 15");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Sam Patel"));
    }

    private int id(String name) {
        return app.current().getResources().getIdentifier(name, "id", app.current().getPackageName());
    }
}
