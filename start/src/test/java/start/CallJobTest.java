package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * A voice call to a task's resident, from the call button of the person's row in the task's detail: the microphone
 * allowed, the server's voice bridge answers, the phone system creates the call's connection and the call screen
 * opens, until the call's connect failure ends it; from the list's task and from a pushed one.
 */
public class CallJobTest extends JobTest {
    @Test
    public void aCallToTheResidentShowsTheCallScreenUntilItFails() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        app.command("tap No heat");
        callSamPatel();
        app.command("wait 30 #1002");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Sam Patel"));
    }

    /** The same call from the task that a push opened in its own screen. */
    @Test
    public void aCallFromThePushedTaskConnects() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        app.command("push spTitle=Task assigned spBody=No heat spPayload={\"launchId\":\"task-1002\",\"launchType\":\"task\"}");
        app.command("wait 5 Task assigned");
        app.command("tap android:id/button1");
        callSamPatel();
    }

    private void callSamPatel() throws Exception {
        app.command("wait 15 Sam Patel");
        // the call button of Sam Patel's row (the task's reporter, a resident), brought into sight
        app.command("scroll Sam Patel");
        app.command("tap buttonIconPrimaryContainer in Sam Patel");
        app.command("wait 3");
        app.command("allow");
        app.command("tap buttonIconPrimaryContainer in Sam Patel");
        assertEquals("VOIPCallActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("CONNECTING"));
    }
}
