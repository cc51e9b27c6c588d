// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. A recording films what the camera sees (the image file that the system property
// camera.scene names, else a solid grey picture) at 10 frames a second into the output file, an
// H.264 MP4 written with the served jcodec, with no sound track; it reports its progress and, once
// stopped and written, its end.
package androidx.camera.video;

import android.net.Uri;

import androidx.camera.core.ImageAnalysis;
import androidx.core.util.Consumer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.jcodec.api.awt.AWTSequenceEncoder;

/** A recording set up but not started: started, it films the scene until stopped. */
public final class PendingRecording {

    private static final int FPS = 10;

    private final File file;
    private boolean audioEnabled;

    PendingRecording(File file) {
        this.file = file;
    }

    public PendingRecording withAudioEnabled() {
        audioEnabled = true;
        return this;
    }

    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        ScheduledExecutorService camera = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "camera-recording");
            thread.setDaemon(true);
            return thread;
        });
        AWTSequenceEncoder encoder;
        try {
            encoder = AWTSequenceEncoder.createSequenceEncoder(file, FPS);
        } catch (IOException e) {
            camera.shutdown();
            listenerExecutor.execute(() -> listener.accept(VideoRecordEvent.failed(VideoRecordEvent.Finalize.ERROR_UNKNOWN, e.toString())));
            return new Recording(() -> { });
        }
        long[] frames = {0};
        IOException[] failure = {null};
        listenerExecutor.execute(() -> listener.accept(VideoRecordEvent.started()));
        camera.scheduleAtFixedRate(() -> {
            if (failure[0] != null) return;
            try {
                encoder.encodeImage(frame());
                frames[0]++;
                RecordingStats stats = new RecordingStats(frames[0] * TimeUnit.SECONDS.toNanos(1) / FPS, file.length());
                listenerExecutor.execute(() -> listener.accept(new VideoRecordEvent.Status(stats)));
            } catch (IOException e) {
                failure[0] = e;
            }
        }, 0, 1000 / FPS, TimeUnit.MILLISECONDS);
        return new Recording(() -> camera.execute(() -> {
            camera.shutdown();
            VideoRecordEvent.Finalize end;
            try {
                if (failure[0] != null) throw failure[0];
                encoder.finish();
                RecordingStats stats = new RecordingStats(frames[0] * TimeUnit.SECONDS.toNanos(1) / FPS, file.length());
                end = new VideoRecordEvent.Finalize(stats, new OutputResults(Uri.fromFile(file)), frames[0] == 0
                        ? VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA : VideoRecordEvent.Finalize.ERROR_NONE, null);
            } catch (IOException e) {
                end = VideoRecordEvent.failed(VideoRecordEvent.Finalize.ERROR_UNKNOWN, e.toString());
            }
            VideoRecordEvent.Finalize ended = end;
            listenerExecutor.execute(() -> listener.accept(ended));
        }));
    }

    /** What the camera sees now: the scene's image, else a solid grey picture. */
    private static BufferedImage frame() throws IOException {
        String scene = System.getProperty(ImageAnalysis.SCENE_PROPERTY);
        BufferedImage seen = scene != null && new File(scene).isFile() ? ImageIO.read(new File(scene)) : null;
        // H.264's 4:2:0 frames have even sizes, as a camera's do: an odd last row or column is left out
        BufferedImage image = new BufferedImage(seen == null ? 64 : seen.getWidth() & ~1, seen == null ? 48 : seen.getHeight() & ~1, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        if (seen != null) g.drawImage(seen, 0, 0, null);
        g.dispose();
        return image;
    }
}
