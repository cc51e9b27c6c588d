package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * An asset's detail and what its toolbar leads to, on Morgan's Oak Terrace (its own site, so that
 * Maple Court's three assets stay as the other jobs read them): the detail's sections and actions,
 * the risk and recall tab of a site with the partner integration, an edit, an added ID, a
 * duplicate and a replacement, each kept by the server (in this order: they change the site's data).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AssetActionsJobTest extends JobTest {
    /** The detail of the Boiler: its asset ID in the toolbar, its photo and status pill (a tap offers the next statuses), serial number, specs and the toolbar's actions. */
    @Test
    public void a_theDetailShowsEverySectionAndItsActions() throws Exception {
        openAsset("Boiler");
        assertNotNull(app.find("QR-2001"));
        assertNotNull(app.find("IN SERVICE"));
        app.command("tap IN SERVICE");
        app.command("wait 5 Out of service");
        assertNotNull(app.find("Out of service"));
        app.command("back");
        assertNotNull(app.find("imageDetailImageView"));
        for (String row : new String[] {"WM8812340", "Weil-McLain", "CGa-25", "Boiler room", "April 22, 2019"}) {
            app.command("scroll " + row);
            assertNotNull(app.find(row));
        }
        assertNotNull(app.find("Asset menu edit"));
    }

    /**
     * Edit from the detail's toolbar: a name of one letter leaves the form without its update
     * button, and leaving asks with the form's validation message (cancelled: the form stays); with
     * the name back and a new model, the update is kept and the detail shows it.
     */
    @Test
    public void c_anEditedAssetIsKept() throws Exception {
        openAsset("Boiler");
        app.command("tap Asset menu edit");
        app.command("wait 10 Edit asset number");
        assertEquals("EditAssetActivity", app.current().getClass().getSimpleName());
        app.command("type Boiler B");
        app.command("wait 5 Asset remove asset button");
        assertNotNull(app.find("Asset remove asset button"));
        app.command("tap Asset remove asset button");
        app.command("wait 5");
        assertEquals("EditAssetActivity", app.current().getClass().getSimpleName());
        app.command("back");
        app.command("wait 5 New details validation dialog message");
        assertNotNull(app.find("New details validation dialog message"));
        app.command("tap Config terms tasks dialog cancel");
        app.command("wait 2");
        app.command("type B Boiler");
        app.command("type CGa-25 CGa-40");
        app.command("wait 2");
        app.command("tap Update");
        app.command("wait 15 Open menu");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        app.command("back");
        app.command("wait 5");
        openDrawer();
        app.command("tap assets_row");
        app.command("wait 10 Boiler");
        app.command("touch Boiler");
        app.command("wait 10 tabs");
        app.command("scroll CGa-40");
        assertNotNull(app.find("CGa-40"));
    }

    /** The risk and recall tab of an asset with a recall, on a site with the partner integration. */
    @Test
    public void b_theRecallAndWarrantyTabsShowTheAssetsRecallAndWarranty() throws Exception {
        openAsset("Boiler");
        app.command("touch Common recall");
        app.command("wait 10 24-117");
        assertNotNull(app.find("24-117"));
        assertNotNull(app.find("The gas valve can stick open"));
        assertNotNull(app.find("Carbon monoxide poisoning"));
        app.command("touch Assets details tab warranty");
        app.command("wait 10 Heat exchanger, 10 years");
        assertNotNull(app.find("Heat exchanger, 10 years"));
    }

    /**
     * Duplicate from the detail's overflow: the duplicate screen's button asks the server for a
     * copy, whose detail opens; the list then holds one more sump pump.
     */
    @Test
    public void e_aDuplicateIsKeptAndListed() throws Exception {
        openList();
        int before = count(app.current().getWindow().getDecorView(), "Sump pump");
        app.command("touch Sump pump");
        app.command("wait 10 tabs");
        app.command("menu");
        app.command("tap Asset menu duplicate");
        app.command("wait 10 Asset menu duplicate");
        assertEquals("AssetDuplicateActivity", app.current().getClass().getSimpleName());
        app.command("tap Asset menu duplicate");
        app.command("wait 20 tabs");
        assertEquals("ModalAssetDetailActivity", app.current().getClass().getSimpleName());
        app.command("scroll Zoeller");
        assertNotNull(app.find("Zoeller"));
        app.command("scroll M53");
        assertNotNull(app.find("M53"));
        app.command("back");
        app.command("wait 10 Open menu");
        app.command("back");
        app.command("wait 5");
        openDrawer();
        app.command("tap assets_row");
        app.command("wait 10 Sump pump");
        assertEquals(before + 1, count(app.current().getWindow().getDecorView(), "Sump pump"));
    }

    /**
     * Add ID, the swipe action of an asset without one: the camera allowed, the ID typed, Finish;
     * the server keeps it and the asset's detail shows it.
     */
    @Test
    public void d_anAddedIdIsKept() throws Exception {
        openList();
        app.command("swipe Sump pump left");
        app.command("wait 5 Action addid label");
        app.command("tap Action addid label");
        app.command("wait 3");
        app.command("allow");
        app.command("wait 10 scan_fragment_layout_item3");
        assertEquals("AssetScanAddIDUnderSwipeActivity", app.current().getClass().getSimpleName());
        app.command("type scan_fragment_layout_item3 QR-2002");
        app.command("wait 5 Label finish");
        app.command("tap Label finish");
        app.command("wait 15 Open menu");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        app.command("swipe Sump pump right"); // the row's actions, still open, closed
        app.command("wait 3");
        app.command("touch Sump pump");
        app.command("wait 20 QR-2002");
        assertNotNull(app.find("QR-2002"));
    }

    /**
     * Replace from the detail's overflow by a new asset (its ID, make and model), the old one taken
     * off site: the list shows the replacement in its place, with its ID in its detail.
     */
    @Test
    public void f_aReplacementIsKeptAndListed() throws Exception {
        openAsset("Chiller");
        app.command("menu");
        app.command("tap Replace asset menu title");
        app.command("wait 10 replace_asset_fragment_layout_item11");
        assertEquals("ReplaceAssetActivity", app.current().getClass().getSimpleName());
        app.command("tap replace_asset_fragment_layout_item11"); // the "New" option
        app.command("wait 5 asset_replacement_list_item_new_asset_item3");
        app.command("type asset_replacement_list_item_new_asset_item3 QR-2004");
        app.command("type asset_replacement_list_item_new_asset_item6 Carrier");
        app.command("type asset_replacement_list_item_new_asset_item8 30RB");
        app.command("wait 3");
        app.command("tap Replace button");
        app.command("wait 15 Open menu");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        app.command("back");
        app.command("wait 5");
        openDrawer();
        app.command("tap assets_row");
        app.command("wait 10 Carrier 30RB Furnace");
        assertEquals(0, count(app.current().getWindow().getDecorView(), "Chiller"));
        app.command("touch Carrier 30RB Furnace");
        app.command("wait 10 QR-2004");
        assertNotNull(app.find("QR-2004"));
        // the old one, kept inactive and replaced by the new one, shows so in its detail
        JSONObject replaced = assetKept("Chiller");
        assertEquals("inactive", replaced.getJSONArray("tagStatus").getJSONObject(0).getString("state"));
        assertNotNull(replaced.optString("replacedBy", null));
        app.command("back");
        app.command("wait 5");
        openDrawer();
        app.command("tap assets_row");
        app.command("wait 10 Sump pump");
        app.command("tap " + shownText(app.current().getWindow().getDecorView(), " assets"));
        app.command("wait 5 Inactive title");
        app.command("tap Inactive title");
        app.command("tap Active title (1)");
        app.command("touch Uppercase apply");
        app.command("wait 10 Chiller");
        app.command("touch Chiller");
        app.command("wait 10 OUT OF SERVICE");
        assertNotNull(app.find("OUT OF SERVICE"));
    }

    /**
     * Scan to view from the list's toolbar: the camera allowed, an unknown ID typed into the
     * scanner's search and submitted (as the keyboard's search key does) shows the not-found page
     * alone, whose back returns to the scanner; there the asset's ID opens that asset, whose back
     * returns to the list (the scanner closed as the asset opened).
     */
    @Test
    public void g_scanToViewByTypedIdOpensTheAsset() throws Exception {
        openList();
        app.command("tap Activity scan");
        app.command("wait 3");
        app.command("allow");
        app.command("wait 10 Menu item search");
        assertEquals("AssetScanToViewActivity", app.current().getClass().getSimpleName());
        View scanToView = app.current().getWindow().getDecorView();
        app.command("tap Menu item search");
        app.command("wait 5 search_src_text");
        app.command("type search_src_text QR-9999");
        app.command("enter search_src_text"); // the keyboard's search key
        app.command("wait 15 shimmer_list_with_toolbar");
        assertEquals(0, count(scanToView, "Location scan"));
        app.command("back");
        app.command("wait 10 Menu item search");
        assertEquals(1, count(scanToView, "Location scan"));
        app.command("tap Menu item search");
        app.command("wait 5 search_src_text");
        app.command("type search_src_text QR-2001");
        app.command("enter search_src_text");
        app.command("wait 15 tabs");
        assertEquals("ModalAssetDetailActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Boiler"));
        assertNotNull(app.find("QR-2001"));
        app.command("back");
        app.command("wait 10 Sump pump");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
    }

    /**
     * A new asset created with a typed asset ID: the list's "new" action (camera denied, then
     * allowed on the photo page, a photo taken), the details form filled with the ID, the type,
     * model and place; the list shows it, its detail shows the ID and the photo, and the server
     * keeps the photo with the asset.
     */
    @Test
    public void h_anAssetCreatedWithATypedIdIsKept() throws Exception {
        openList();
        app.command("tap Asset new");
        app.command("wait 2");
        app.command("deny");
        app.command("wait 10 camera_binding_impl2_2");
        assertEquals("CreateAssetActivity", app.current().getClass().getSimpleName());
        app.command("allow");
        app.command("wait 2");
        app.command("tap camera_binding_impl2_2");
        app.command("wait 10 Edit asset activity add");
        app.command("tap Edit asset activity add");
        app.command("wait 10 asset_detail");
        // the form's unnamed fields, by their hint (shown while empty): the ID is the first
        app.command("type \"Create asset details fragment layout #1\" QR-2010");
        app.command("tap asset_detail");
        app.command("wait 10 HVAC");
        app.command("tap HVAC");
        app.command("wait 10 Furnace");
        app.command("tap Furnace");
        app.command("wait 10 asset_detail_8");
        // the model, the fourth field: the third of those still empty
        app.command("type \"Create asset details fragment layout #3\" RTU-9");
        app.command("tap asset_detail_8"); // the place (where the partner's risk fields show, the form's plain place field is hidden)
        app.command("wait 10 Roof");
        app.command("tap Roof");
        app.command("wait 10 Add");
        app.command("tap Add");
        app.command("wait 30 RTU-9 Furnace");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        app.command("touch RTU-9 Furnace");
        app.command("wait 10 QR-2010");
        assertNotNull(app.find("QR-2010"));
        assertNotNull(app.find("imageDetailImageView"));
        // the server keeps the photo with the asset: its one media address gives the JPEG
        JSONArray media = assetKept("RTU-9 Furnace").getJSONArray("mediaUrls");
        assertEquals(1, media.length());
        byte[] jpeg = read(media.getJSONObject(0).getString("fullUrl"));
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
    }

    /**
     * A new asset whose ID is scanned: a photo taken, then the Scans tab reads QR-2500 before the
     * camera and opens the form with that ID; with the type and place, added. Its detail shows the
     * ID and the photo, and the server keeps the photo with the asset.
     */
    @Test
    public void i_anAssetCreatedWithAScannedIdKeepsItsPhoto() throws Exception {
        File scene = File.createTempFile("scene", ".jpg");
        try {
            writeQrCode(scene, "QR-2500");
            openList();
            app.command("tap Asset new");
            app.command("wait 2");
            app.command("deny");
            app.command("wait 10 camera_binding_impl2_2");
            app.command("allow");
            app.command("wait 2");
            app.command("tap camera_binding_impl2_2");
            app.command("wait 10 Edit asset activity add");
            System.setProperty("camera.scene", scene.getPath());
            app.command("tap Scans");
            app.command("wait 10 QR-2500");
            assertNotNull(app.find("QR-2500"));
            addOnTheRoof("HVAC", "Furnace");
            app.command("wait 30 Open menu"); // the list, not the form, which shows Furnace too
            app.command("wait 10 Furnace");
            assertEquals("MainActivity", app.current().getClass().getSimpleName());
            app.command("touch Furnace");
            app.command("wait 10 QR-2500");
            assertNotNull(app.find("QR-2500"));
            assertNotNull(app.find("imageDetailImageView"));
            assertEquals(1, assetKept("Furnace").getJSONArray("mediaUrls").length());
        } finally {
            System.clearProperty("camera.scene");
            scene.delete();
        }
    }

    /**
     * A new asset whose ID is scanned on the first page (the camera allowed before): the scanner
     * reads QR-2600 and opens the form with that ID; with the type and place, added. The server
     * keeps it with that ID.
     */
    @Test
    public void j_anAssetCreatedFromTheFirstScanKeepsItsId() throws Exception {
        File scene = File.createTempFile("scene", ".jpg");
        try {
            writeQrCode(scene, "QR-2600");
            openList();
            System.setProperty("camera.scene", scene.getPath());
            app.command("tap Asset new");
            app.command("wait 2");
            app.command("allow");
            app.command("wait 15 asset_detail");
            assertEquals("CreateAssetActivity", app.current().getClass().getSimpleName());
            assertNotNull(app.find("QR-2600"));
            addOnTheRoof("Appliance", "Refrigerator");
            app.command("wait 30 Open menu");
            assertEquals("MainActivity", app.current().getClass().getSimpleName());
            assertEquals("QR-2600", assetKept("Refrigerator").getJSONObject("assetIds").getJSONObject("client").getString("id"));
        } finally {
            System.clearProperty("camera.scene");
            scene.delete();
        }
    }

    /** On the new asset's form: its type and subtype picked, the Roof as its place, then Add. */
    private void addOnTheRoof(String type, String subtype) throws Exception {
        app.command("tap asset_detail");
        app.command("wait 10 " + type);
        app.command("tap " + type);
        app.command("wait 10 " + subtype);
        app.command("tap " + subtype);
        app.command("wait 10 asset_detail_8");
        app.command("tap asset_detail_8");
        app.command("wait 10 Roof");
        app.command("tap Roof");
        app.command("wait 10 Add");
        app.command("tap Add");
    }

    /** The server's record of the asset that it lists on Oak Terrace under that name (as Morgan's replicator pulls the site's asset pages). */
    private static JSONObject assetKept(String name) throws Exception {
        String server = System.getProperty("server.url");
        JSONArray rows = new JSONObject(new String(read(server + "sync_gateway_sw1/_changes?since=0&include_docs=true"), StandardCharsets.UTF_8)).getJSONArray("results");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject doc = rows.getJSONObject(i).optJSONObject("doc");
            JSONObject assets = doc == null ? null : doc.optJSONObject("assets");
            for (Iterator<String> ids = assets == null ? Collections.emptyIterator() : assets.keys(); ids.hasNext(); ) {
                String id = ids.next();
                if (name.equals(assets.getJSONObject(id).optString("nam"))) {
                    return new JSONObject(new String(read(server + "mobile/v1/assets/" + id), StandardCharsets.UTF_8)).getJSONObject("asset");
                }
            }
        }
        throw new AssertionError("the server lists no asset " + name);
    }

    /** The server's answer at that address, as Morgan. */
    private static byte[] read(String url) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        get.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                "morgan.hale@example.com:oak-terrace-1".getBytes(StandardCharsets.UTF_8)));
        try (InputStream in = get.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** How many visible text views under the view show the text. */
    private static int count(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return 0;
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** The text of the first visible text view under the view that ends with the suffix. */
    private static String shownText(View view, String suffix) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(suffix)) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = shownText(((ViewGroup) view).getChildAt(i), suffix);
            if (text != null) return text;
        }
        return null;
    }

    /** Signs in as Morgan (Oak Terrace), opens the drawer's assets and the named asset's detail. */
    private void openAsset(String name) throws Exception {
        openList();
        app.command("touch " + name);
        app.command("wait 10 tabs");
    }

    /** Signs in as Morgan (Oak Terrace) and opens the drawer's assets. */
    private void openList() throws Exception {
        signIn("morgan.hale@example.com", "oak-terrace-1");
        app.command("wait 30 Open menu");
        openDrawer();
        app.command("tap assets_row");
        app.command("wait 10 Sump pump");
    }

    /** Writes a picture of that QR code into the file, as the camera stand-in's scene. */
    private static void writeQrCode(File scene, String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap picture = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (OutputStream out = new FileOutputStream(scene)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
