package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A new task, as the task list's "new task" action creates it: listed at once, and kept by the
 * server, so that the next load (a fresh app, signed in again) lists it too. Riley's site (Birch
 * Lane) is used so that the other jobs' task counts stay as they are.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaskCreateJobTest extends JobTest {
    @Test
    public void a_aCreatedTaskIsListed() throws Exception {
        signInAsRiley();
        assertNotNull(app.find("1 task"));
        app.command("tap Action new task");
        app.command("wait 5");
        app.command("tap camera_binding_impl2_36"); // no photo: on to the details
        app.command("wait 3");
        app.command("tap Create task place placeholder");
        app.command("wait 3");
        app.command("tap Office");
        app.command("wait 3");
        app.command("tap Create task create task"); // the category is required: not created
        assertEquals("TaskCreationActivity", app.current().getClass().getSimpleName());
        app.command("tap Category");
        app.command("wait 3");
        app.command("tap Plumbing");
        app.command("wait 3");
        app.command("type edittext_assignment_description Office sink leaks");
        app.command("tap Create task create task");
        app.command("wait 10");
        assertNotNull(app.find("2 tasks"));
        assertNotNull(app.find("Office sink leaks"));
    }

    @Test
    public void b_theNextLoadReturnsIt() throws Exception {
        signInAsRiley();
        assertNotNull(app.find("2 tasks"));
        assertNotNull(app.find("Office sink leaks"));
    }

    private void signInAsRiley() throws Exception {
        signIn("riley.chen@example.com", "birch-lane-1");
        app.command("wait 20");
    }
}
