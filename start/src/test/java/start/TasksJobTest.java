package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import java.time.Instant;

import org.junit.Test;

/** A task of the main screen's list, as a tap on its row opens it: its detail pane with the task's own texts. */
public class TasksJobTest extends JobTest {
    @Test
    public void tappingATaskRowShowsTheTasksDetails() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        app.command("tap No heat");
        app.command("wait 10 No heat / Heating and cooling"); // (its info rows may follow its title)
        assertNotNull(app.find("task_tab_layout"));
        assertNotNull(app.find("#1002"));
        assertNotNull(app.find("Resident reports no heat since last night."));
        assertNotNull(app.find("IN PROGRESS"));
        assertNotNull(app.find("Urgent"));
        assertNotNull(app.find("No heat / Heating and cooling"));
        assertNotNull(app.find("Maintenance"));
        assertNotNull(app.find("Jordan Lee"));
        // urgent and past due (2026-12-14 noon): the due row counts the days since, rounded, at least one
        long days = Math.max(1, Math.round((System.currentTimeMillis() - Instant.parse("2026-12-14T12:00:00Z").toEpochMilli()) / 86400000f));
        String due = (days == 1 ? "1 day" : days + " days") + " overdue";
        app.command("scroll " + due);
        assertNotNull(app.find(due));
    }

    /** The detail's status pill opens the status table's next states; picking one changes the task's status, and so does a second pick (back to open); back shows the list. */
    @Test
    public void theStatusPillChangesTheTasksStatus() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 Kitchen faucet dripping");
        app.command("tap Kitchen faucet dripping");
        app.command("wait 10 OPEN");
        app.command("tap OPEN");
        app.command("wait 5 In progress");
        app.command("touch In progress");
        app.command("wait 10 IN PROGRESS");
        assertNotNull(app.find("IN PROGRESS"));
        assertThrows(IllegalArgumentException.class, () -> app.find("OPEN"));
        app.command("tap IN PROGRESS");
        app.command("wait 5 Open");
        app.command("touch Open");
        app.command("wait 10 OPEN");
        assertNotNull(app.find("OPEN"));
        app.command("back"); // the list again, with the task
        app.command("wait 5 Kitchen faucet dripping");
        assertNotNull(app.find("Kitchen faucet dripping"));
    }
}
