/*
 * The tests reach the people list from the drawer. They check which staff it shows and its user
 * count, then a person's role and contacts, and finally that tapping a phone number asks for
 * confirmation before it starts a dial intent. Each test first calls openPeople.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;

/** People, as the main screen's drawer leads to it: the site's staff, without its residents. */
public class PeopleJobTest extends JobTest {
    @Test
    public void thePeopleRowOfTheDrawerListsTheSitesUsers() throws Exception {
        openPeople();
        assertNotNull(app.find("Alex Rivera"));
        assertNotNull(app.find("Jordan Lee"));
        assertNotNull(app.find("2 Users"));
        // Asserting that IllegalArgumentException is thrown shows this name is absent from the
        // list.
        assertThrows(IllegalArgumentException.class, () -> app.find("Sam Patel"));
    }

    @Test
    public void aPersonOfTheListShowsTheirRoleAndContacts() throws Exception {
        openPeople();
        app.command("tap Alex Rivera");
        app.command("wait 10 (512) 555-0142");
        assertNotNull(app.find("manager"));
        assertNotNull(app.find("(512) 555-0142"));
        assertNotNull(app.find("alex.rivera@example.com"));
    }

    /** The phone row asks first, then dials the number with the device's dialer (the host's stand-in). */
    @Test
    public void aPersonsPhoneNumberDialsOnceConfirmed() throws Exception {
        openPeople();
        app.command("tap Alex Rivera");
        app.command("wait 10 (512) 555-0142");
        app.command("tap (512) 555-0142");
        assertEquals("(512) 555-0142", ((TextView) app.find("android:id/message")).getText().toString());
        app.command("tap android:id/button1");
        // The newest entry of app.outside is the intent that the confirm button started.
        Intent started = app.outside.get(app.outside.size() - 1);
        // Resolving the intent checks that the dialer would handle it, beyond its action and data.
        assertEquals("com.android.dialer", app.current().getPackageManager().resolveActivity(started, 0).activityInfo.packageName);
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(Uri.parse("tel:(512) 555-0142"), started.getData());
    }

    private void openPeople() throws Exception {
        signIn("maple-court-1");
        // Waiting for "No heat" shows the main screen has loaded before the drawer is opened.
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap people_row");
        app.command("wait 10 2 Users");
    }
}
