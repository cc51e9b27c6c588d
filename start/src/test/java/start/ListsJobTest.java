package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The lists' filters, sorts and searches, as their screens and dialogs reach them from the main screen. */
public class ListsJobTest extends JobTest {
    /**
     * The task list's filter by assignee (its page's search for "jor" leaving Jordan) and by category each narrows the list and Reset brings all back; the task,
     * people and asset sorts reorder their lists at once.
     */
    @Test
    public void filtersNarrowTheListsAndSortsReorderThem() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 Kitchen faucet dripping");
        assertTrue(above("No heat", "Kitchen faucet dripping"));
        app.command("tap Barcode status skip question");
        app.command("touch Due date, latest first");
        app.command("wait 4");
        assertTrue(above("Kitchen faucet dripping", "No heat"));

        app.command("tap 2 tasks");
        app.command("wait 5 Task filter assignee title");
        app.command("tap Task filter assignee title");
        app.command("wait 5 No assignee");
        app.command("tap Search"); // the assignee page's search narrows its list
        app.command("type search_src_text jor");
        for (int i = 0; i < 10 && shown("No assignee"); i++) app.command("wait 1");
        assertNotNull(app.find("Jordan Lee"));
        assertThrows(IllegalArgumentException.class, () -> app.find("No assignee"));
        assertThrows(IllegalArgumentException.class, () -> app.find("Title all")); // Alex, the signed-in user
        app.command("tap Jordan Lee");
        app.command("back");
        app.command("touch Locations found");
        app.command("wait 10 1 task");
        // the rows and the count come on their own timers
        for (int i = 0; i < 10 && shown("Kitchen faucet dripping"); i++) app.command("wait 1");
        assertNotNull(app.find("1 task"));
        assertNotNull(app.find("No heat"));
        assertThrows(IllegalArgumentException.class, () -> app.find("Kitchen faucet dripping"));
        app.command("tap 1 task");
        app.command("wait 5 Reset");
        app.command("tap Reset");
        app.command("touch Locations found");
        app.command("wait 10 2 tasks");
        assertNotNull(app.find("2 tasks"));
        filterTasks("2 tasks", "Task filter category title", "Plumbing", "1 task");
        for (int i = 0; i < 10 && shown("No heat"); i++) app.command("wait 1");
        assertNotNull(app.find("Kitchen faucet dripping"));
        assertThrows(IllegalArgumentException.class, () -> app.find("No heat"));

        openDrawer();
        app.command("tap people_row");
        app.command("wait 10 Alex Rivera");
        assertTrue(above("Jordan Lee", "Alex Rivera"));
        app.command("tap Toolbar search user sort menu option");
        app.command("touch Name, Z to A");
        app.command("wait 4");
        assertTrue(above("Alex Rivera", "Jordan Lee"));

        openDrawer();
        app.command("tap assets_row");
        app.command("wait 10 Water heater");
        assertTrue(above("Furnace", "Water heater"));
        app.command("menu");
        app.command("tap Activity search");
        app.command("tap Asset reset list");
        app.command("touch Place, Z to A");
        app.command("wait 6");
        assertTrue(above("Water heater", "Furnace"));
    }

    /**
     * The package filter shows the received packages (#5002); the asset filter for assets with an ID leaves two, Clear
     * brings all back (its place and type rows still there), and inactive assets only leaves none; the
     * site chooser's filter by site type narrows the sites.
     */
    @Test
    public void thePackageAssetAndSiteFiltersApply() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap packages_row");
        for (int i = 0; i < 10 && !shown("1 package") && !shown("0 packages"); i++) app.command("wait 1");
        // The list's count opens its filter: package #5001 is open, unless the packages job has released it on this server.
        app.command("tap " + (shown("1 package") ? "1 package" : "0 packages"));
        app.command("wait 5 Pending released");
        app.command("tap Pending released");
        app.command("touch Apply");
        app.command("wait 10 101  Envelope subtype display");
        app.command("tap 101  Envelope subtype display");
        app.command("wait 10 #5002");
        assertNotNull(app.find("#5002"));

        openDrawer();
        app.command("tap assets_row");
        app.command("wait 10 3 assets");
        app.command("tap 3 assets");
        app.command("wait 5 Str asset address mode");
        app.command("tap Str asset address mode");
        app.command("wait 5 Assets assetid applied");
        app.command("tap Assets assetid applied");
        app.command("touch Uppercase apply");
        app.command("wait 10 2 assets");
        app.command("tap 2 assets");
        app.command("wait 5 Clear button token");
        app.command("tap Clear button token");
        app.command("touch Uppercase apply");
        app.command("wait 10 3 assets");
        app.command("tap 3 assets");
        app.command("wait 5 Inactive title");
        app.command("scroll Label place"); // after Clear the filter keeps its place and type rows
        assertNotNull(app.find("Label asset type"));
        app.command("scroll Inactive title");
        app.command("tap Inactive title");
        app.command("tap Active title (1)");
        app.command("touch Uppercase apply");
        app.command("wait 10 Asset list empty item main text");
        assertNotNull(app.find("Asset list empty item main text"));
        assertThrows(IllegalArgumentException.class, () -> app.find("Furnace"));

        openDrawer();
        app.command("tap tasks_row");
        app.command("wait 10 3 Sites");
        app.command("tap 3 Sites");
        app.command("wait 5 Site type");
        app.command("tap Site type");
        app.command("wait 5 Lowrise style");
        app.command("tap Lowrise style");
        app.command("back");
        app.command("touch Apply");
        app.command("wait 10 1 Site");
        assertNotNull(app.find("1 Site"));
        assertNotNull(app.find("Pine Hollow Lofts"));
        assertThrows(IllegalArgumentException.class, () -> app.find("Maple Court Apartments"));
    }

    /** A search of the assets with no match, and a task filter with no match, show the lists' empty states. */
    @Test
    public void noMatchShowsTheListsEmptyStates() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 2 tasks");
        filterTasks("2 tasks", "Task filter category title", "Noise", "No tasks");
        app.command("wait 10 Task list no tasks for search");
        assertNotNull(app.find("No tasks"));
        assertNotNull(app.find("Task list no tasks for search"));

        openDrawer();
        app.command("tap assets_row");
        app.command("wait 10 Furnace");
        app.command("menu");
        app.command("tap Activity search");
        app.command("type android:id/search_src_text zzzz");
        app.command("wait 10 Asset list empty item main text");
        assertNotNull(app.find("Asset list empty item main text"));
        assertThrows(IllegalArgumentException.class, () -> app.find("Furnace"));
    }

    /** Entry permission "Anytime" (#1001's) with the Lobby, where no open task is, leaves no task: each filter holds. */
    @Test
    public void anEntryPermissionAndAPlaceThatNoTaskHasLeaveNoTasks() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 2 tasks");
        app.command("tap 2 tasks");
        app.command("wait 5 Task filter category title");
        app.command("scroll Task filter entry preferences title");
        app.command("tap Task filter entry preferences title");
        app.command("wait 3 Task detail row mapper main text res 5");
        app.command("tap Task detail row mapper main text res 5"); // Anytime entry permitted
        app.command("back");
        app.command("wait 1");
        app.command("scroll Task filter place title");
        app.command("tap Task filter place title");
        app.command("wait 5 Lobby");
        app.command("tap Lobby");
        app.command("back");
        app.command("back");
        app.command("touch Locations found");
        app.command("wait 10 No tasks");
        assertNotNull(app.find("No tasks"));
    }

    /**
     * Opens the task filter from the list's count, picks one row of one of its categories and applies it; waits for the
     * count that it gives (a list that loads anew shows its plain title until its rows are in).
     */
    private void filterTasks(String count, String category, String choice, String result) throws Exception {
        app.command("wait 10 " + count);
        app.command("tap " + count);
        app.command("wait 5 " + category);
        app.command("tap " + category);
        app.command("wait 5 " + choice);
        app.command("tap " + choice);
        app.command("back");
        app.command("touch Locations found");
        app.command("wait 10 " + result);
    }

    private boolean shown(String text) {
        try {
            return app.find(text) != null;
        } catch (IllegalArgumentException notShown) {
            return false;
        }
    }

    /** Whether upper shows above lower, waiting up to ten seconds for a list that reorders (or loads anew) to show so. */
    private boolean above(String upper, String lower) throws Exception {
        int[] a = new int[2];
        int[] b = new int[2];
        for (int waited = 0; waited < 10; waited++, app.command("wait 1")) {
            if (!shown(upper) || !shown(lower)) continue;
            app.find(upper).getLocationOnScreen(a);
            app.find(lower).getLocationOnScreen(b);
            if (a[1] < b[1]) return true;
        }
        return false;
    }
}
