package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** A push message about a task, arriving while the app is on its main screen: its dialog, then the task in its own screen. */
public class PushJobTest extends JobTest {
    @Test
    public void aTaskPushOpensTheTaskOnceConfirmed() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        app.command("push spTitle=Task assigned spBody=No heat is yours now spPayload={\"launchId\":\"task-1002\",\"launchType\":\"task\"}");
        app.command("wait 5 Task assigned");
        assertNotNull(app.find("Task assigned"));
        assertNotNull(app.find("No heat is yours now"));
        app.command("tap android:id/button1");
        app.command("wait 15 #1002");
        assertEquals("ModalTaskDetailActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("#1002"));
        assertNotNull(app.find("Resident reports no heat since last night."));
        assertNotNull(app.find("No heat / Heating and cooling"));
    }
}
