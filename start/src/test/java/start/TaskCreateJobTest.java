package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A new task, as the task list's "new task" action creates it: listed at once, and kept by the
 * server, so that the next load (a fresh app, signed in again) lists it too. Riley's site (Birch
 * Lane) is used so that the other jobs' task counts stay as they are. The task gets a subcategory
 * and a reporting resident (Nora, Unit 3) with her entry permission and appointment times, the
 * Office's kitchen faucet as its asset, a due date (Tomorrow) and an assignee from their pickers,
 * and two photos taken on the camera page; its detail, opened from the list, shows its rows.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaskCreateJobTest extends JobTest {
    @Test
    public void a_aCreatedTaskIsListed() throws Exception {
        signInAsRiley();
        app.command("wait 10 1 task");
        assertNotNull(app.find("1 task"));
        app.command("tap Action new task");
        app.command("wait 10 camera_binding_impl2_2");
        app.command("allow");
        app.command("tap camera_binding_impl2_2"); // a photo: its thumbnail is listed
        app.command("wait 10 camera_binding_impl2_21");
        assertEquals(1, ((RecyclerView) app.find("camera_binding_impl2_30")).getAdapter().getItemCount());
        assertTrue(app.find("camera_binding_impl2_21").isShown()); // more pictures: the camera again
        app.command("tap camera_binding_impl2_21");
        app.command("wait 10 camera_binding_impl2_2");
        assertTrue(app.find("camera_binding_impl2_2").isShown());
        app.command("tap camera_binding_impl2_2"); // a second photo, listed beside the first
        app.command("wait 10 camera_binding_impl2_21");
        assertEquals(2, ((RecyclerView) app.find("camera_binding_impl2_30")).getAdapter().getItemCount());
        app.command("tap camera_binding_impl2_18"); // add a description: the photos finished, on to the details
        app.command("wait 10 Create task create task");
        app.command("scroll Create task place placeholder");
        app.command("tap Create task place placeholder");
        app.command("wait 10 Office");
        app.command("tap Office");
        app.command("wait 10 Create task create task");
        app.command("tap Create task create task"); // the category is required: not created
        assertEquals("TaskCreationActivity", app.current().getClass().getSimpleName());
        app.command("scroll Category");
        app.command("tap Category");
        app.command("wait 10 Plumbing");
        app.command("tap Plumbing"); // the site asks for a subcategory: its list opens
        app.command("wait 10 Leak");
        app.command("tap Leak");
        app.command("wait 10 Leak / Plumbing");
        assertNotNull(app.find("Leak / Plumbing"));
        app.command("scroll Edittext assignment description");
        app.command("type edittext_assignment_description Office sink leaks");
        // the due date: Tomorrow from its picker; the assignee picked again from hers (Riley, "Me")
        app.command("scroll New task detail title header");
        app.command("tap New task detail title header");
        app.command("wait 10 Tomorrow");
        app.command("tap Tomorrow");
        app.command("wait 4");
        assertNotNull(app.find("Tomorrow"));
        app.command("scroll Riley Chen");
        app.command("tap Riley Chen");
        app.command("wait 10 Me");
        app.command("tap Me");
        app.command("wait 4");
        assertNotNull(app.find("Riley Chen"));
        // the asset: the picker lists the place's assets of the category's types; the row then shows the picked one
        app.command("scroll task_creation_asset_row_item5");
        app.command("touch task_creation_asset_row_item5");
        app.command("wait 10 Kitchen faucet");
        app.command("touch Kitchen faucet");
        app.command("wait 5");
        assertEquals("Kitchen faucet", ((TextView) app.find("task_creation_asset_row_item5")).getText().toString());
        // above it the row's header, its label's hint (the label holds no text of its own)
        assertEquals(app.find("task_creation_asset_row_item4"), app.find("Assignment header asset"));
        // the resident who reported it; her entry permission and appointment rows then show
        app.command("scroll Resident reported question");
        app.command("tap switchCompat");
        app.command("wait 10 Nora Quinn");
        app.command("tap Nora Quinn");
        app.command("wait 4");
        assertEquals(app.find("header_text in Nora Quinn"), app.find("Resident")); // her row's header
        app.command("scroll Asset item entry anytime");
        app.command("tap Asset item entry anytime");
        app.command("wait 10 Entry no permission");
        app.command("tap Entry no permission");
        app.command("type entry_instructions Ring the bell first");
        app.command("back");
        app.command("wait 3");
        app.command("scroll Ring the bell first");
        assertNotNull(app.find("Asset item entry ask first"));
        app.command("scroll Button appointment preferences");
        app.command("tap Button appointment preferences");
        app.command("wait 10 OK");
        app.command("tap OK"); // the date picker opens first: today
        app.command("wait 10 Build appointment preference summary list items 3");
        app.command("tap Build appointment preference summary list items 3");
        app.command("wait 10 Afternoon abbreviated");
        app.command("tap Afternoon abbreviated");
        app.command("wait 4");
        app.command("tap Save");
        app.command("wait 4");
        app.command("scroll Button appointment preferences description");
        app.command("tap Create task create task");
        app.command("wait 30 2 tasks");
        app.command("wait 10 Office sink leaks");
        assertNotNull(app.find("2 tasks"));
        assertNotNull(app.find("Office sink leaks"));
        JSONObject task = taskKept("Office sink leaks");
        assertEquals("cat-plumbing-leak", task.getString("subCategory"));
        assertEquals("place-birch-office", task.getString("place"));
        assertEquals("cr-user-nora", task.getString("createdBy"));
        assertEquals("contactFirst", task.getString("entryPermission"));
        assertTrue(task.toString(), task.toString().contains("cr-asset-faucet-3"));
        assertTrue(task.toString(), task.toString().contains("AFTERNOON") || task.toString().toLowerCase().contains("afternoon"));
        assertEquals("user-riley", task.getString("assignedTo"));
        assertEquals(task.toString(), 2, task.getJSONArray("attachmentsMeta").length());
        // due tomorrow: the end of the day after the task's creation
        assertEquals(java.time.LocalDate.parse(task.getString("createdAt").substring(0, 10)).plusDays(1).toString(),
                task.getString("dueDate").substring(0, 10));
        // its detail, opened from the list, shows its rows (its category)
        app.command("tap Office sink leaks");
        app.command("wait 10 Leak / Plumbing");
        assertNotNull(app.find("Leak / Plumbing"));
        assertTrue(((RecyclerView) app.find("detail_recycler_view")).getChildCount() > 0);
    }

    @Test
    public void b_theNextLoadReturnsIt() throws Exception {
        signInAsRiley();
        app.command("wait 10 2 tasks");
        app.command("wait 10 Office sink leaks"); // (the rows and the count come on their own timers)
        assertNotNull(app.find("2 tasks"));
        assertNotNull(app.find("Office sink leaks"));
    }

    /**
     * Maple Court's picker, as Alex: at the Lobby with Plumbing, the asset picker lists the Lobby's
     * water heater (its type is mapped to the category). Not created: Maple's tasks stay as the
     * other jobs count them.
     */
    @Test
    public void c_thePickerListsThePlacesAssetsOfTheCategorysTypes() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        app.command("tap Action new task");
        app.command("wait 10 camera_binding_impl2_2");
        app.command("allow");
        app.command("tap camera_binding_impl2_2");
        app.command("wait 10 camera_binding_impl2_18");
        app.command("tap camera_binding_impl2_18");
        app.command("wait 10 Create task create task");
        app.command("scroll Create task place placeholder");
        app.command("tap Create task place placeholder");
        app.command("wait 10 Lobby");
        app.command("tap Lobby");
        app.command("wait 10 Create task create task");
        app.command("scroll Category");
        app.command("tap Category");
        app.command("wait 10 Plumbing");
        app.command("tap Plumbing");
        app.command("wait 4");
        app.command("scroll task_creation_asset_row_item5");
        app.command("touch task_creation_asset_row_item5");
        app.command("wait 10 Water heater");
        assertNotNull(app.find("Water heater"));
    }

    /** The task that the server holds with that description (as Riley's replicator pulls it), a minute at most. */
    private JSONObject taskKept(String objective) throws Exception {
        for (int waited = 0; waited <= 60; waited++) {
            for (JSONObject doc : keptDocs("riley.chen@example.com:birch-lane-1")) {
                if (objective.equals(doc.optString("objectiveText"))) return doc;
            }
            app.command("wait 1");
        }
        throw new AssertionError("the server holds no task " + objective);
    }

    private void signInAsRiley() throws Exception {
        signIn("riley.chen@example.com", "birch-lane-1");
        app.command("wait 30 Open menu");
    }
}
