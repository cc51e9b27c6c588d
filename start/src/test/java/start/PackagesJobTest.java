package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;

/** The packages log, as the drawer leads to it: the site's open packages, then one package's details. */
// The release test runs last: should the app push it to the shared server, the list test still finds the open package.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PackagesJobTest extends JobTest {
    @Test
    public void theDrawersPackagesRowListsTheOpenPackageAndOpensItsDetails() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap packages_row");
        app.command("wait 10 Sam Patel");
        // Package 5001 is open (5002 was received, so the default filter leaves it out).
        assertNotNull(app.find("1 package"));
        app.command("tap Sam Patel");
        app.command("wait 10 #5001");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("#5001"));
        assertNotNull(app.find("Building A, 101"));
    }

    @Test
    public void theOpenPackagesActionButtonReleasesItAndTheListDropsIt() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap packages_row");
        app.command("wait 10 Sam Patel");
        app.command("tap Sam Patel");
        app.command("wait 10 middle_view");
        // The open package's action: the resident signs, and the package is completed (received).
        app.command("tap middle_view");
        app.command("wait 10 signature_pad");
        app.command("touch signature_pad");
        app.command("tap action_save");
        app.command("wait 15 Open menu");
        app.command("back");
        app.command("wait 3");
        openDrawer();
        app.command("tap packages_row");
        app.command("wait 5");
        assertNotNull(app.find("package_list"));
        assertThrows(IllegalArgumentException.class, () -> app.find("Sam Patel"));
        assertThrows(IllegalArgumentException.class, () -> app.find("1 package"));
    }

    /**
     * Dana (Elm Park) receives two packages from the list's action. The first: the camera allowed, the scan screen's field
     * typed, then on the details form the carrier, the resident (Lena Ortiz, 204) and a photo. The second: a FedEx tracking
     * number's barcode before the camera, the scan screen reads it and the details form opens with the number and the
     * carrier the tracking rules detect; then the resident and a photo. Saved, the list counts each and the server keeps them
     * at Lena's place, numbered in turn (the first's number is its detail's title).
     */
    @Test
    public void twoPackagesReceivedTypedAndScannedAreListedAndKept() throws Exception {
        File label = File.createTempFile("label", ".jpg");
        try {
            openElmParkPackages();
            int listed = packagesListed();
            app.command("tap General filters");
            app.command("wait 2");
            app.command("allow");
            app.command("wait 10 scan_fragment_layout_item3");
            app.command("type scan_fragment_layout_item3 1Z999AA10123456799");
            app.command("tap Done");
            app.command("wait 10 receive_package_details_fragment_layout_include2");
            app.command("tap receive_package_details_fragment_layout_include2");
            app.command("wait 5 Ups carrier display");
            app.command("tap Ups carrier display");
            app.command("wait 5 title");
            assertFalse(app.find("profile_view").isEnabled()); // no resident yet: save stays disabled
            receiveForLenaWithAPhoto();
            assertTrue(app.find("profile_view").isEnabled());
            assertNotNull(app.find("1Z999AA10123456799"));
            assertNotNull(app.find("Lena Ortiz"));
            app.command("tap profile_view");
            app.command("wait 15 " + (listed + 1) + " packages");
            assertEquals("MainActivity", app.current().getClass().getSimpleName());
            assertEquals(listed + 1, packagesListed());
            // the new package has the server's next number, its detail's title
            String number = packageKept("1Z999AA10123456799").getString("friendlyId");
            app.command("wait 10 204  Handheld box subtype display");
            app.command("tap 204  Handheld box subtype display");
            app.command("wait 10 #" + number);
            assertNotNull(app.find("#" + number));
            app.command("back");
            app.command("wait 3");

            BitMatrix bars = new Code128Writer().encode("712345678901234", BarcodeFormat.CODE_128, 600, 200);
            Bitmap picture = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            try (OutputStream out = new FileOutputStream(label)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            System.setProperty("camera.scene", label.getPath());
            app.command("tap General filters");
            app.command("wait 15 712345678901234");
            assertNotNull(app.find("712345678901234"));
            assertNotNull(app.find("Fedex carrier display"));
            receiveForLenaWithAPhoto();
            app.command("tap profile_view");
            app.command("wait 15 " + (listed + 2) + " packages");
            assertEquals(listed + 2, packagesListed());

            JSONObject typed = packageKept("1Z999AA10123456799");
            assertEquals("ups", typed.getString("carrier"));
            assertEquals("p-user-lena", typed.getString("resident"));
            assertEquals("p-place-elm-204", typed.getString("place")); // the resident's place
            assertEquals(1, typed.getJSONArray("photoAttachmentIds").length());
            assertTrue("the server holds the typed package's photo", imageHeld(typed.getString("_id")));
            JSONObject scanned = packageKept("712345678901234");
            assertEquals("fedex", scanned.getString("carrier"));
            assertEquals("p-user-lena", scanned.getString("resident"));
            assertEquals("p-place-elm-204", scanned.getString("place"));
            assertEquals(1, scanned.getJSONArray("photoAttachmentIds").length());
            assertEquals(Integer.parseInt(number) + 1, Integer.parseInt(scanned.getString("friendlyId")));
        } finally {
            System.clearProperty("camera.scene");
            label.delete();
        }
    }

    /** On the receive form: the resident (Lena Ortiz), a photo taken, saved. */
    private void receiveForLenaWithAPhoto() throws Exception {
        app.command("tap title");
        app.command("wait 10 Lena Ortiz");
        app.command("tap Lena Ortiz");
        app.command("wait 10 spirt_ring_hole");
        app.command("tap spirt_ring_hole");
        app.command("wait 10 camera_binding_impl2_2");
        app.command("tap camera_binding_impl2_2");
        app.command("wait 10 menu_tick");
        app.command("tap menu_tick");
        app.command("wait 10 profile_view");
    }

    /**
     * Dana edits Lena's open package #7001 from its detail (the type row's picker): the detail shows the new type and the
     * server keeps it; its photo, replaced from the overflow, is shown and sent; then the place row opens the map.
     */
    @Test
    public void anEditedPackageShowsItsChangeAndItsPlaceRowOpensTheMap() throws Exception {
        openElmParkPackages();
        // the open package's row (a package received by another test may be listed too)
        app.command("wait 10 204  Large box subtype display");
        app.command("tap 204  Large box subtype display");
        app.command("wait 10 Large box subtype display");
        app.command("tap Large box subtype display");
        app.command("wait 10 Envelope subtype display");
        app.command("tap Envelope subtype display");
        app.command("wait 5");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Envelope subtype display"));
        assertEquals("envelope", packageKept("123456789012").getString("subType"));
        // the overflow's photo item: a photo taken, "Done" returns to the detail, which shows it; the server holds its image
        app.command("menu");
        app.command("tap Toolbar config mapper 2");
        app.command("wait 2");
        app.command("allow");
        app.command("wait 10 camera_binding_impl2_2");
        app.command("tap camera_binding_impl2_2");
        app.command("wait 10 menu_tick");
        app.command("tap menu_tick");
        app.command("wait 10 photo_preview_view_pager");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("1 of 1"));
        assertTrue("the server holds the package's new photo", imageHeld(packageKept("123456789012").getString("_id")));
        app.command("scroll North Tower, 204");
        app.command("tap North Tower, 204");
        app.command("wait 3");
        assertEquals("FullScreenMapActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("North Tower, 204"));
    }

    /** Dana's photo edit of #7001, its camera page shown, turned to landscape: the page restored is the only one. */
    @Test
    public void aPhotoEditTurnedToLandscapeKeepsOnePage() throws Exception {
        openElmParkPackages();
        app.command("wait 10 204  Large box subtype display");
        app.command("tap 204  Large box subtype display");
        app.command("wait 10 Large box subtype display");
        app.command("menu");
        app.command("tap Toolbar config mapper 2");
        app.command("wait 2");
        app.command("allow");
        app.command("wait 10 camera_binding_impl2_2");
        RuntimeEnvironment.setQualifiers("+land");
        app.current().recreate(); // as Android does on a rotation
        app.command("wait 2");
        assertEquals("EditPackageActivity", app.current().getClass().getSimpleName());
        assertEquals(1, ((FragmentActivity) app.current()).getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * The place rows of a task's and of a person's detail open their place on the full-screen map: Dana's task at the
     * mailroom, then (back on the main screen) Lena's detail from the people list (Dana sees residents, not staff).
     */
    @Test
    public void aTasksAndAPersonsPlaceRowsOpenTheMap() throws Exception {
        signInAsDana();
        app.command("wait 10 Mailroom sink leaking");
        app.command("tap Mailroom sink leaking");
        app.command("wait 10 task_tab_layout");
        app.command("scroll Mailroom");
        app.command("tap buttonIconPrimaryContainer in Mailroom"); // the place row's action icon
        app.command("wait 3");
        assertEquals("FullScreenMapActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Mailroom"));
        app.command("back");
        app.command("wait 2");
        openDrawer();
        app.command("tap people_row");
        app.command("wait 10 Lena Ortiz");
        app.command("tap Lena Ortiz");
        app.command("wait 10 North Tower, 204");
        app.command("tap buttonIconPrimaryContainer in North Tower, 204");
        app.command("wait 3");
        assertEquals("FullScreenMapActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("North Tower, 204"));
    }

    private void signInAsDana() throws Exception {
        signIn("dana.whitfield@example.com", "elm-park-1");
        app.command("wait 30 Open menu");
    }

    private void openElmParkPackages() throws Exception {
        signInAsDana();
        openDrawer();
        app.command("tap packages_row");
        app.command("wait 10 General filters");
    }

    /** The count of the package list's toolbar ("N packages"). */
    private int packagesListed() {
        Matcher count = Pattern.compile("(\\d+) packages?").matcher(textOf(app.current().getWindow().getDecorView(), "\\d+ packages?"));
        if (!count.matches()) throw new AssertionError("no package count shown");
        return Integer.parseInt(count.group(1));
    }

    private static String textOf(View view, String pattern) {
        if (view instanceof TextView && ((TextView) view).getText().toString().matches(pattern)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = textOf(((ViewGroup) view).getChildAt(i), pattern);
                if (!found.isEmpty()) return found;
            }
        }
        return "";
    }

    /** Whether the server serves an image for the document (its image variant call), once the upload has run (a minute at most). */
    private boolean imageHeld(String docId) throws Exception {
        for (int waited = 0; waited < 60; waited++) {
            HttpURLConnection get = (HttpURLConnection) new URL(System.getProperty("server.url")
                    + "api/v2/attachment/" + docId + "/image_variant/full?index=0").openConnection();
            if (get.getResponseCode() == 200) return true;
            app.command("wait 1");
        }
        return false;
    }

    /** The package document that the server holds with that tracking number (as Dana's replicator pulls it). */
    private static JSONObject packageKept(String trackingNumber) throws Exception {
        for (JSONObject doc : keptDocs("dana.whitfield@example.com:elm-park-1")) {
            if ("package".equals(doc.optString("type")) && trackingNumber.equals(doc.optString("trackingNumber"))) {
                return doc;
            }
        }
        throw new AssertionError("the server holds no package " + trackingNumber);
    }
}
