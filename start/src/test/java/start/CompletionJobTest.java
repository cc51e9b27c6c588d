package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.obmevia.sightplanmobile.mediaPreview.ImagePreviewPagerView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * A task's completion step, as the detail's complete button opens it: each kind of step filled in
 * and sent, and the server then holds the task as completed with the step's values. Casey's site
 * (Oak Terrace) holds one task per kind of step, so that the other jobs' task counts stay.
 */
public class CompletionJobTest extends JobTest {
    /**
     * The form: its required text left empty keeps Complete off; its rating left by back unchanged;
     * filled, the values are sent.
     */
    @Test
    public void aFormIsFilledAndSent() throws Exception {
        openCompletion("Check the pool", "CHLORINE READING");
        assertNotNull(app.find("CHLORINE READING"));
        assertFalse(app.find("complete_form").isEnabled());
        app.command("tap complete_form");
        assertEquals("CompletionActivity", app.current().getClass().getSimpleName());

        // each row holds a field of every kind, its own kind's shown: the number and currency rows' by their titles
        app.command("type \"numberInput in Water temperature\" 27");
        app.command("type \"numberInput in Chemicals cost\" 12.50");
        app.command("tap Add action");
        app.command("wait 5 Worn");
        // back with nothing chosen and no costs leaves the rating unchanged, back to the form
        app.command("back");
        app.command("wait 2 Add action");
        assertEquals("CompletionActivity", app.current().getClass().getSimpleName());
        app.command("tap Add action");
        app.command("wait 5 Worn");
        app.command("tap Worn");
        app.command("tap Done");
        app.command("wait 2");
        app.command("type textInput 1.5 ppm");
        assertTrue(app.find("complete_form").isEnabled());
        app.command("tap complete_form");

        JSONObject completion = completionOf("c-task-form");
        assertEquals("form", completion.getString("subType"));
        JSONObject results = completion.getJSONObject("formResults");
        assertEquals("1.5 ppm", results.getJSONObject("c-field-reading").getString("value"));
        assertEquals("27", results.getJSONObject("c-field-temp").getString("value"));
        assertEquals("c-choice-worn", results.getJSONObject("c-field-condition").getString("value"));
        assertEquals("12.50", results.getJSONObject("c-field-cost").getString("value"));
    }

    /** A note typed and added. */
    @Test
    public void aNoteIsSent() throws Exception {
        openCompletion("Note the gate code", "completion_text_edit");
        app.command("type completion_text_edit Gate code is 2468");
        app.command("tap menu_action_add");
        assertEquals("Gate code is 2468", completionOf("c-task-note").getString("value"));
    }

    /** A blank signature can't be saved; drawn, it is saved as the completion's image. */
    @Test
    public void aSignatureIsSent() throws Exception {
        openCompletion("Sign for the keys", "signature_pad");
        assertFalse(app.find("action_save").isEnabled());
        app.command("touch signature_pad");
        assertTrue(app.find("action_save").isEnabled());
        app.command("tap action_save");
        JSONObject completion = completionOf("c-task-signature");
        assertEquals("signature", completion.getString("subType"));
        assertEquals("image", completion.getJSONArray("attachmentsMeta").getJSONObject(0).getString("discreteType"));
    }

    /**
     * A photo taken with the camera stand-in, then on through the photo editor stand-in; its image
     * is uploaded to the server; the completed task's photo then opens the media preview, whose
     * page shows it.
     */
    @Test
    public void aPhotoIsSent() throws Exception {
        openCompletion("Photograph the fence", "camera_binding_impl2_2");
        app.command("allow"); // the camera's prompt (Android cancels the location's, asked while it is shown)
        app.command("tap camera_binding_impl2_2");
        app.command("wait 10 menu_tick");
        app.command("tap menu_tick");
        JSONObject completion = completionOf("c-task-photo");
        assertEquals("photo", completion.getString("subType"));
        assertEquals("image", completion.getJSONArray("attachmentsMeta").getJSONObject(0).getString("discreteType"));
        // the photo's bytes reach the server (the app's upload worker), a JPEG held under the completion
        assertTrue("the server holds the photo", isJpeg(imageOf(completion.getString("_id"))));
        // the completed task's photo, tapped, opens the media preview with its page
        app.command("scroll photo_preview_view_pager");
        app.command("tap imageDetailImageView");
        app.command("wait 10 rating_pager_2");
        assertEquals("MediaPreviewContainerActivity", app.current().getClass().getSimpleName());
        assertEquals(1, ((ViewGroup) app.find("rating_pager_2")).getChildCount());
        // its page shows the photo: the image is set and the progress bar hidden
        ImagePreviewPagerView page = (ImagePreviewPagerView) ((ViewGroup) app.find("rating_pager_2")).getChildAt(0);
        assertTrue(page.getBinding().thumbnail.getHierarchy().hasImage());
        assertEquals(View.GONE, page.getBinding().progressBar.getVisibility());
    }

    /**
     * A video filmed with the camera stand-in (an MP4 of what it sees), confirmed and sent; the
     * server then holds the video's file with its bytes, and the done task's detail shows and plays it.
     */
    @Test
    public void aVideoIsSent() throws Exception {
        File scene = File.createTempFile("scene", ".png"); // 120 rows: not whole 16-row macroblocks
        scene.deleteOnExit();
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", scene);
        System.setProperty("camera.scene", scene.getPath());
        openCompletion("Film the drain", "start_record_button");
        app.command("allow");
        app.command("tap start_record_button");
        app.command("wait 3");
        app.command("tap stop_record_button");
        // the confirm button, shown while the recording is written, is enabled once it is
        for (int waited = 0; !app.find("camera_preview_binding_5").isEnabled() && waited < 10; waited++) app.command("wait 1");
        assertTrue(app.find("camera_preview_binding_5").isEnabled());
        // played once before it is confirmed: the capture button's play, then its pause (shown while it plays)
        app.command("tap play_button");
        assertTrue(app.find("pause_button").isShown());
        app.command("tap pause_button");
        app.command("tap camera_preview_binding_5");
        JSONObject completion = completionOf("c-task-video");
        assertEquals("video", completion.getString("subType"));
        JSONObject meta = completion.getJSONArray("attachmentsMeta").getJSONObject(0);
        assertEquals("video", meta.getString("discreteType"));
        // the video's bytes reach the server (the app's upload worker, its original file): an MP4
        byte[] video = fileOf("uploads/" + completion.getString("_id") + "/" + meta.getString("attachmentId") + ":original");
        assertTrue("the server holds the video", video.length > 8 && new String(video, 4, 4).equals("ftyp"));
        // its resolution (the device's media metadata reader: the scene's size) and its thumbnail, a JPEG, go with it
        assertEquals("160x120", completion.getJSONObject("completionMeta").getString("resolution"));
        assertTrue("the server holds the thumbnail", isJpeg(imageOf(completion.getString("_id"))));
        // the done task's detail shows the video's length (the seconds filmed); its thumbnail opens it, played to its end
        app.command("scroll durationText");
        TextView length = (TextView) app.find("durationText");
        for (int waited = 0; !length.isShown() && waited < 10; waited++) app.command("wait 1");
        assertTrue(length.getText().toString().matches(":0[1-9]"));
        app.command("tap thumbnail");
        app.command("wait 10 imageview_start");
        app.command("tap imageview_start");
        VideoView played = (VideoView) app.find("audio_video_binding_2");
        assertTrue(played.isPlaying());
        for (int waited = 0; played.isPlaying() && waited < 20; waited++) app.command("wait 1");
        assertFalse(played.isPlaying());
    }

    /**
     * A video whose recording the camera can't finish (what it sees can't be read, so the file is
     * not written) leaves the screen ready to record again.
     */
    @Test
    public void aFailedVideoCanBeRecordedAgain() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", png);
        File scene = File.createTempFile("scene", ".png"); // cut off half way
        scene.deleteOnExit();
        Files.write(scene.toPath(), Arrays.copyOf(png.toByteArray(), png.size() / 2));
        System.setProperty("camera.scene", scene.getPath());
        openCompletion("Film the drain", "start_record_button");
        app.command("allow");
        app.command("tap start_record_button");
        app.command("wait 3");
        app.command("tap stop_record_button");
        app.command("wait 10 start_record_button");
        app.command("tap start_record_button");
        assertTrue(app.find("stop_record_button").isShown());
    }

    /**
     * An audio note recorded through Android's MediaRecorder (the host's microphone records its
     * sound file), played back, then sent; the completed task's detail then plays it to its end.
     */
    @Test
    public void anAudioNoteIsSent() throws Exception {
        openCompletion("Record the pump noise", "start_record_button");
        app.command("tap start_record_button");
        app.command("allow");
        app.command("wait 3");
        app.command("tap stop_record_button");
        app.command("wait 5 play_button");
        app.command("tap play_button");
        app.command("wait 5 pause_button");
        app.command("tap audio_completion_done_button");
        JSONObject completion = completionOf("c-task-audio");
        assertEquals("audio", completion.getString("subType"));
        JSONObject audio = completion.getJSONArray("attachmentsMeta").getJSONObject(0);
        assertEquals("audio", audio.getString("discreteType"));
        // the recording's bytes reach the server (the app's upload worker), held under the completion
        assertTrue("the server holds the recording", fileOf("uploads/" + completion.getString("_id") + "/" + audio.getString("attachmentId")).length > 0);
        app.command("scroll scrubbing_audio_play_btn");
        app.command("wait 10 0:02"); // its length, once its player is ready
        app.command("tap scrubbing_audio_play_btn");
        // played through (its two seconds take longer on a busy machine): its seek bar at its end
        SeekBar played = (SeekBar) app.find("scrubbing_audio_seekbar");
        for (int waited = 0; played.getProgress() < played.getMax() && waited < 10; waited++) {
            app.command("wait 1");
            played = (SeekBar) app.find("scrubbing_audio_seekbar");
        }
        assertTrue(played.getMax() > 0);
        assertEquals(played.getMax(), played.getProgress());
    }

    /**
     * A rating from a project's rating list (the detail's task-list action): Fail needs a note,
     * which the rating note screen adds, and takes a photo, which the rating capture screen takes
     * with the camera stand-in; the server then holds the point completed with all three.
     */
    @Test
    public void aRatingIsNotedAndSent() throws Exception {
        openTask("Pool inspection");
        app.command("tap Menu option tasklist");
        app.command("wait 10 Fail");
        app.command("tap Fail"); // the first point's: the fence
        app.command("wait 10 rating_photo_icon");
        app.command("tap rating_photo_icon");
        app.command("wait 10 camera_binding_impl2_36");
        assertEquals("MelneVelRatingCaptureActivity", app.current().getClass().getSimpleName());
        app.command("allow"); // the camera's prompt, as for the photo
        app.command("tap camera_binding_impl2_36");
        app.command("wait 10 Done");
        app.command("tap Done");
        // the photo kept with the point: the server holds the point's pending completion with it
        for (int waited = 0; !hasAttachment("c-point-fence") && waited < 90; waited++) app.command("wait 1");
        app.command("tap rating_note_icon");
        app.command("wait 10 completion_text_edit");
        assertEquals("MelneVelRatingNoteActivity", app.current().getClass().getSimpleName());
        app.command("type completion_text_edit Latch is loose");
        app.command("tap menu_action_add");
        JSONObject completion = completionOf("c-point-fence");
        assertEquals("rating", completion.getString("subType"));
        assertEquals("Latch is loose", completion.getString("comment"));
        assertEquals(1, completion.getJSONArray("attachmentIds").length());
    }

    /**
     * Mobile purchasing, as a task's toolbar offers it on a site with purchasing and its supplier
     * integration on: the supplier's page opens and its script asks the app's bridge for the
     * purchasing token; the server's token service refuses it (the app's call log shows the
     * server's answer) and the app shows its error page.
     */
    @Test
    public void purchasingShowsTheRefusedToken() throws Exception {
        openTask("Note the gate code");
        app.command("menu");
        app.command("tap Toolbar show supplies text");
        app.command("wait 5");
        assertEquals("MobilePurchasingActivity", app.current().getClass().getSimpleName());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("<-- 403")
                && log.msg.contains(System.getProperty("server.url") + "api/v1/integrations/token")));
        WebView page = (WebView) app.find("mobile_purchasing_web_view");
        assertEquals("file:///android_asset/html/mobile_purchasing_loading_error.html", shadowOf(page).getLastLoadedUrl());
        // the page, one of the app's assets, says what went wrong
        for (int waited = 0; HostWebView.text(page).isEmpty() && waited < 10; waited++) app.command("wait 1");
        assertTrue(HostWebView.text(page).startsWith("Purchasing could not load"));
    }

    /** The video jobs' scene goes with each. */
    @After
    public void clearScene() {
        System.clearProperty("camera.scene");
    }

    /**
     * The first image the server holds for a document (its image variant call), once the upload
     * has run; the app runs on until then, a minute at most.
     */
    private byte[] imageOf(String docId) throws Exception {
        return fileOf("api/v2/attachment/" + docId + "/image_variant/full?index=0");
    }

    /** The bytes that the server serves at that path, once the upload has run (a minute at most). */
    private byte[] fileOf(String path) throws Exception {
        for (int waited = 0; ; waited++) {
            HttpURLConnection get = (HttpURLConnection) new URL(System.getProperty("server.url") + path).openConnection();
            if (get.getResponseCode() == 200 || waited >= 60) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = get.getResponseCode() == 200 ? get.getInputStream() : get.getErrorStream()) {
                    in.transferTo(body);
                }
                return body.toByteArray();
            }
            app.command("wait 1");
        }
    }

    private static boolean isJpeg(byte[] bytes) {
        return bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
    }

    /** Opens the task and taps its detail's complete button, until the completion screen shows that view. */
    private void openCompletion(String task, String shown) throws Exception {
        openTask(task);
        app.command("tap middle_view");
        app.command("wait 10 " + shown);
    }

    /** Signs in as Casey and opens the task by its name. */
    private void openTask(String task) throws Exception {
        signIn("casey.morgan@example.com", "oak-terrace-1");
        app.command("wait 30 Film the drain"); // the list's first task (whose completion fails)
        app.command("scroll " + task);
        app.command("tap " + task);
        app.command("wait 10 task_tab_layout");
    }

    /** Whether the server holds a completion of the task with an attachment (as Casey's replicator pulls it). */
    private boolean hasAttachment(String taskId) throws Exception {
        for (JSONObject doc : keptDocs("casey.morgan@example.com:oak-terrace-1")) {
            if ("completion".equals(doc.optString("type")) && taskId.equals(doc.optString("parent"))
                    && doc.optJSONArray("attachmentIds") != null && doc.getJSONArray("attachmentIds").length() > 0) return true;
        }
        return false;
    }

    /**
     * The completion that the server holds for the task (its documents as Casey's replicator pulls
     * them), once the server also holds the task and the completion as completed (no longer pending,
     * as a rating is until its note is there); the app runs on until then, a minute and a half at
     * most (the sync's pace follows the machine's load).
     */
    private JSONObject completionOf(String taskId) throws Exception {
        JSONObject task = null;
        JSONObject completion = null;
        for (int waited = 0; waited <= 90; waited++) {
            task = null;
            completion = null;
            for (JSONObject doc : keptDocs("casey.morgan@example.com:oak-terrace-1")) {
                if (taskId.equals(doc.optString("_id"))) task = doc;
                if ("completion".equals(doc.optString("type")) && taskId.equals(doc.optString("parent"))) completion = doc;
            }
            if (task != null && !task.isNull("completedAt") && completion != null && !completion.optBoolean("pending")) break;
            app.command("wait 1");
        }
        assertNotNull("the server holds " + taskId, task);
        assertFalse(taskId + " completed", task.isNull("completedAt"));
        assertNotNull("the server holds a completion of " + taskId, completion);
        return completion;
    }
}
