package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

/**
 * A project from a template, as the task list's "new task" action offers it where project
 * templates are on: its place and technician placeholders filled, created by the server (which
 * makes the project and its tasks) under the template's name and objective, and listed after the
 * next pull, then its due date set from its detail (with its tasks'), shown and kept, the project
 * still listed and opened from there with its number. Morgan's site (Oak Terrace)
 * is used so that the other jobs' task counts stay as they are. Then a project's description,
 * edited from its preview's "Edit" action, shown by the detail and its list row and kept by the server, and its due
 * date set to tomorrow from the detail's due date row (the edit screen), shown and kept; its tasks
 * tab lists its two tasks, and the completed one, opened from there, is reopened (kept by the server).
 * And on Alex's "No heat", the category row's edit screen (its category's subcategories) left back
 * to the categories, where another category is picked: shown by the detail and kept by the server;
 * then again on it, now without a subcategory. And on Morgan's reopened task, another category and
 * the subcategory that Oak Terrace requires, kept by the server.
 * And a project whose prior project is chosen shows that prior project's rows (its summary document),
 * and its change button opens the prior project picker, which back closes.
 */
public class ProjectJobTest extends JobTest {
    @Test
    public void aProjectFromATemplateIsCreated() throws Exception {
        signInAsMorgan();
        app.command("wait 10 2 tasks");
        assertNotNull(app.find("2 tasks"));
        app.command("tap Action new task");
        app.command("wait 10 All project templates");
        app.command("tap All project templates");
        app.command("wait 10 Move-in check");
        app.command("tap Move-in check");
        app.command("wait 5");
        app.command("scroll Unit");
        app.command("tap Unit");
        app.command("wait 10 select_place_row_sub_dir_imgview");
        app.command("tap select_place_row_sub_dir_imgview");
        app.command("wait 10 Unit 201");
        app.command("tap Unit 201");
        app.command("wait 3");
        app.command("scroll Technician");
        app.command("tap Technician");
        app.command("wait 10 Taylor Quill");
        app.command("tap Taylor Quill");
        app.command("wait 4");
        app.command("tap middle_view");
        app.command("wait 30 3 tasks");
        app.command("wait 10 201  Check the unit before the move-in.");
        assertNotNull(app.find("3 tasks")); // the server's new project, pulled back
        assertNotNull(app.find("201  Check the unit before the move-in.")); // its list row: place and objective
        JSONObject project = null;
        for (JSONObject doc : keptDocs("morgan.diaz@example.com:oak-terrace-1")) {
            if (doc.optString("_id").startsWith("project:")) project = doc;
        }
        assertEquals("Move-in check", project.optString("name")); // the template's name and objective, as the form showed them
        assertEquals("Check the unit before the move-in.", project.optString("objectiveText"));
        // its detail's due date row: next week, for its tasks too; shown, and kept by the server
        String was = project.optString("dueDate");
        app.command("tap 201  Check the unit before the move-in.");
        app.command("wait 10 obj_text");
        app.command("scroll Task detail row mapper header text res 9");
        app.command("tap Task detail row mapper header text res 9");
        app.command("wait 10 Next week");
        app.command("tap Next week");
        app.command("wait 5 Schedule confirmation dialog 5");
        app.command("tap Schedule confirmation dialog 5");
        app.command("wait 10 Task detail row mapper header text res 9");
        app.command("scroll Task detail row mapper header text res 9");
        assertNotNull(app.find("Next week"));
        for (int waited = 0; keptDoc(project.getString("_id")).optString("dueDate").equals(was) && waited < 30; waited++) {
            app.command("wait 1");
        }
        assertNotEquals(was, keptDoc(project.getString("_id")).optString("dueDate"));
        // still listed after the edit, and numbered by the server as a new task is
        String number = keptDoc(project.getString("_id")).getString("friendlyId");
        app.command("back");
        app.command("wait 10 201  Check the unit before the move-in.");
        app.command("tap 201  Check the unit before the move-in.");
        app.command("wait 10 #" + number);
        assertNotNull(app.find("#" + number));
    }

    @Test
    public void anEditedDescriptionIsShownAndKept() throws Exception {
        signInAsMorgan();
        app.command("wait 10 202  Refresh before the lease renewal.");
        app.command("tap 202  Refresh before the lease renewal.");
        app.command("wait 10 obj_text");
        app.command("tap obj_text"); // the description's preview
        app.command("wait 10 Edit");
        app.command("tap Edit");
        app.command("wait 10 description_edit_text");
        app.command("type description_edit_text Refresh and repaint before renewal.");
        app.command("tap Save");
        app.command("wait 8");
        app.command("back");
        app.command("wait 10 Refresh and repaint before renewal.");
        assertNotNull(app.find("Refresh and repaint before renewal."));
        assertEquals("Refresh and repaint before renewal.", keptDoc("a-project-202-refresh").optString("objectiveText"));
        app.command("back"); // its list row shows the new description too
        app.command("wait 10 202  Refresh and repaint before renewal.");
        assertNotNull(app.find("202  Refresh and repaint before renewal."));
        app.command("tap 202  Refresh and repaint before renewal.");
        app.command("wait 10 obj_text");
        app.command("scroll Task detail row mapper header text res 9"); // the due date row opens the edit screen
        app.command("tap Task detail row mapper header text res 9");
        app.command("wait 10 Tomorrow");
        app.command("tap Tomorrow");
        app.command("wait 5 Schedule confirmation dialog 11");
        app.command("tap Schedule confirmation dialog 11");
        app.command("wait 8");
        app.command("scroll Task detail row mapper header text res 9");
        assertNotNull(app.find("Tomorrow"));
        String due = keptDoc("a-project-202-refresh").optString("dueDate");
        assertTrue(due, !due.isEmpty() && !due.startsWith("2026-12-30"));
        app.command("tap View task detail tab tasks"); // the project's two tasks
        app.command("wait 5");
        assertEquals(2, ((RecyclerView) app.find("bottom_button_list")).getChildCount());
        app.command("tap Taylor Quill"); // the completed task (its creator), reopened from its detail
        app.command("wait 10 Task detail fragment subtitle res id 6");
        app.command("touch Task detail fragment subtitle res id 6");
        app.command("wait 5 Assignment completion");
        app.command("tap Assignment completion");
        app.command("wait 15 OPEN");
        assertNotNull(app.find("OPEN"));
        assertTrue(keptDoc("a-task-3102").isNull("completedAt"));
        app.command("scroll Task detail row mapper header text"); // its category row: another category, whose subcategory Oak Terrace requires
        app.command("tap Task detail row mapper header text");
        app.command("wait 5 Leak");
        app.command("back");
        app.command("wait 3 Heating and cooling");
        app.command("tap Heating and cooling");
        app.command("wait 5 No heat");
        app.command("tap No heat");
        app.command("wait 8 No heat / Heating and cooling");
        for (int i = 0; i < 10 && keptDoc("a-task-3102").optString("subCategory").equals("cat-plumbing-leak"); i++) app.command("wait 1");
        JSONObject task = keptDoc("a-task-3102");
        assertEquals("cat-hvac", task.optString("category"));
        assertEquals("cat-hvac-no-heat", task.optString("subCategory"));
    }

    @Test
    public void aProjectShowsItsPriorDocumentation() throws Exception {
        signInAsMorgan();
        app.command("wait 10 202  Repaint the living room.");
        app.command("tap 202  Repaint the living room.");
        app.command("wait 10 obj_text");
        // its prior documentation shows a loading row until the summary's query has answered
        for (int tries = 1; ; tries++) {
            try {
                app.command("scroll Prior doc closed by label");
                break;
            } catch (IllegalArgumentException notYet) {
                if (tries == 30) throw notYet;
                app.command("wait 1");
            }
        }
        assertNotNull(app.find("Unit 202 turn")); // the prior project, its closing date and who closed it
        assertNotNull(app.find("September 12, 2025"));
        assertNotNull(app.find("Taylor Quill"));
        // its change button opens the prior project picker
        app.command("scroll Button");
        app.command("tap Button");
        app.command("wait 5 Title prior documentations");
        assertNotNull(app.find("Title prior documentations"));
        app.command("back"); // opened from the detail, it may be cancelled
        app.command("wait 2");
        assertThrows(IllegalArgumentException.class, () -> app.find("Title prior documentations"));
    }

    @Test
    public void anotherCategoryIsPickedFromTheEditScreen() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        app.command("tap No heat");
        app.command("wait 10 #1002");
        app.command("scroll Task detail row mapper header text"); // the category row
        app.command("tap Task detail row mapper header text");
        app.command("wait 5");
        app.command("back"); // from the category's subcategories to the categories
        app.command("wait 3");
        app.command("tap Electrical"); // (not Plumbing, which the list filter's job test tells apart from this task)
        app.command("wait 8");
        assertNotNull(app.find("Electrical"));
        assertEquals("cat-electrical", keptDoc("task-1002", "alex.rivera@example.com:maple-court-1").optString("category"));
        app.command("tap Task detail row mapper header text"); // again, on a category without a subcategory
        app.command("wait 5 Outlet");
        app.command("back");
        app.command("wait 3 Heating and cooling");
        app.command("tap Heating and cooling");
        app.command("wait 8 #1002");
        assertNotNull(app.find("Heating and cooling"));
        for (int i = 0; i < 10 && !"cat-hvac".equals(keptDoc("task-1002", "alex.rivera@example.com:maple-court-1").optString("category")); i++) app.command("wait 1");
        assertEquals("cat-hvac", keptDoc("task-1002", "alex.rivera@example.com:maple-court-1").optString("category"));
        // left as the other jobs find it: its subcategory picked again
        app.command("tap Task detail row mapper header text");
        app.command("wait 5");
        app.command("tap No heat");
        app.command("wait 3");
        app.command("tap android:id/button1"); // the asset link's dialog: the category goes on
        app.command("wait 8 No heat / Heating and cooling");
        assertNotNull(app.find("No heat / Heating and cooling"));
    }

    /** The document with that id as the server keeps it (its changes feed, as Morgan). */
    private JSONObject keptDoc(String id) throws Exception {
        return keptDoc(id, "morgan.diaz@example.com:oak-terrace-1");
    }

    /** The document with that id as the server keeps it (its changes feed, as that user). */
    private JSONObject keptDoc(String id, String user) throws Exception {
        JSONObject kept = null;
        for (JSONObject doc : keptDocs(user)) {
            if (id.equals(doc.optString("_id"))) kept = doc;
        }
        return kept;
    }

    private void signInAsMorgan() throws Exception {
        signIn("morgan.diaz@example.com", "oak-terrace-1");
        app.command("wait 30 Open menu");
    }
}
