package start;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** A task's files tab, as a tap on the tab shows it: the task's file attachment by its title. */
public class TaskFilesJobTest extends JobTest {
    @Test
    public void theFilesTabListsTheTasksFile() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        app.command("tap No heat");
        app.command("wait 10 Files (1)");
        app.command("tap Files (1)");
        app.command("wait 10 Boiler manual.pdf");
        assertNotNull(app.find("Boiler manual.pdf"));
        assertNotNull(app.find("1 File"));
    }
}
