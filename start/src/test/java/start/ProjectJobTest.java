package start;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * A project from a template, as the task list's "new task" action offers it where project
 * templates are on: its place and technician placeholders filled, created by the server (which
 * makes the project and its tasks) and listed after the next pull. Morgan's site (Oak Terrace)
 * is used so that the other jobs' task counts stay as they are.
 */
public class ProjectJobTest extends JobTest {
    @Test
    public void aProjectFromATemplateIsCreated() throws Exception {
        app.start();
        app.command("tap onboarding_bottom_button");
        app.command("type form_binding_10 morgan.diaz@example.com");
        app.command("type form_binding_15 oak-terrace-1");
        app.command("tap form_binding_4");
        app.command("wait 20");
        assertNotNull(app.find("1 task"));
        app.command("tap Action new task");
        app.command("wait 3");
        app.command("tap All project templates");
        app.command("wait 5");
        app.command("tap Move-in check");
        app.command("wait 5");
        app.command("scroll Unit");
        app.command("tap Unit");
        app.command("wait 4");
        app.command("tap select_place_row_sub_dir_imgview");
        app.command("wait 3");
        app.command("tap Unit 201");
        app.command("wait 3");
        app.command("scroll Technician");
        app.command("tap Technician");
        app.command("wait 4");
        app.command("tap Taylor Quill");
        app.command("wait 4");
        app.command("tap middle_view");
        app.command("wait 10");
        assertNotNull(app.find("2 tasks")); // the server's new project, pulled back
    }
}
