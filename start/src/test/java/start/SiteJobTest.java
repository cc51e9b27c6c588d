package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Switching sites, as the main screen's drawer leads to it: the user's sites, then another one. */
public class SiteJobTest extends JobTest {
    @Test
    public void choosingAnotherSiteShowsItOnTheMainScreen() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        assertNotNull(app.find("Maple Court Apartments"));
        openDrawer();
        app.command("tap tasks_row");
        app.command("wait 10 Pine Hollow Lofts");
        assertEquals("SiteChooserActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Maple Court Apartments"));

        app.command("touch Pine Hollow Lofts");
        // the new site syncs first (SyncActivity), then the main screen opens on it (the old one,
        // which the chooser's answer goes to, may show until then)
        waitForMainScreen("Pine Hollow Lofts");

        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertEquals("Pine Hollow Lofts", String.valueOf(((Toolbar) app.find("toolbar")).getTitle()));
    }

    @Test
    public void theChoosersCountsAreTheSitesTasksAndTouchingTheCurrentSiteClosesIt() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap tasks_row");
        app.command("wait 10 site_chooser_task_container_open_count");
        // Maple Court, the first row but for the invited Cedar Ridge: 2 open tasks, 1 past due, 1 urgent
        View maple = row("Maple Court Apartments");
        assertEquals("2", text(maple, "site_chooser_task_container_open_count"));
        assertEquals("1", text(maple, "site_chooser_task_container_past_count"));
        assertEquals("1", text(maple, "site_chooser_task_container_urgent_count"));

        app.command("touch Maple Court Apartments");
        app.command("wait 10 No heat");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void anInvitedSiteIsAcceptedThenOpened() throws Exception {
        signIn("quinn.avery@example.com", "pine-hollow-1");
        app.command("wait 30 Open menu");
        openDrawer();
        app.command("tap tasks_row");
        app.command("wait 10 Invited");
        assertNotNull(app.find("Invited"));

        app.command("touch Cedar Ridge Townhomes");
        app.command("wait 5 Multi callback handler positive res id 2");
        // the invitation dialog's accept button
        app.command("tap Multi callback handler positive res id 2");
        app.command("wait 10");
        app.command("touch Cedar Ridge Townhomes");
        waitForMainScreen("Cedar Ridge Townhomes");

        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertEquals("Cedar Ridge Townhomes", String.valueOf(((Toolbar) app.find("toolbar")).getTitle()));
    }

    /**
     * Lets the app run until the main screen of that site is on top (a site's first sync takes a
     * while, and the old main screen may show until then), for a minute at most.
     */
    private void waitForMainScreen(String site) throws Exception {
        for (int waited = 0; waited < 60 && !("MainActivity".equals(app.current().getClass().getSimpleName())
                && site.equals(String.valueOf(((Toolbar) app.find("toolbar")).getTitle()))); waited++) app.command("wait 1");
    }

    /** The chooser's row that shows the site's name. */
    private View row(String site) {
        View view = app.find(site);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private String text(View row, String id) {
        return String.valueOf(((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText());
    }
}
