// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. What the camera sees is the image file that the system property camera.scene names
// (a JPEG): while an analysis is bound, its analyzer gets that image as a frame every 300 ms, one
// frame at a time (the next once the last is closed); with no such file no frame arrives.
package androidx.camera.core;

import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Hands camera frames to an analyzer: the scene's image, while bound. */
public final class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    /** The system property that names the image file the camera sees. */
    public static final String SCENE_PROPERTY = "camera.scene";

    private static final ScheduledExecutorService SHUTTER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "camera-frames");
        thread.setDaemon(true);
        return thread;
    });

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private volatile Executor executor;
    private volatile Analyzer analyzer;
    private final AtomicBoolean frameOpen = new AtomicBoolean();
    private ScheduledFuture<?> frames;

    private ImageAnalysis(int targetRotation) {
        super(targetRotation);
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        executor = null;
        analyzer = null;
    }

    /** Bound to a camera: frames start. */
    public synchronized void onBound() {
        if (frames == null) {
            frames = SHUTTER.scheduleWithFixedDelay(this::deliverFrame, 300, 300, TimeUnit.MILLISECONDS);
        }
    }

    /** Unbound: frames stop. */
    public synchronized void onUnbound() {
        if (frames != null) {
            frames.cancel(false);
            frames = null;
        }
    }

    private void deliverFrame() {
        Executor to = executor;
        Analyzer analyzer = this.analyzer;
        String scene = System.getProperty(SCENE_PROPERTY);
        if (to == null || analyzer == null || scene == null || !new File(scene).isFile()) return;
        if (!frameOpen.compareAndSet(false, true)) return;
        byte[] jpeg;
        try {
            jpeg = Files.readAllBytes(new File(scene).toPath());
        } catch (IOException e) {
            frameOpen.set(false);
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        Frame frame = new Frame(jpeg, bounds.outWidth, bounds.outHeight, frameOpen);
        try {
            to.execute(() -> analyzer.analyze(frame));
        } catch (RejectedExecutionException stopped) {
            frameOpen.set(false);
        }
    }

    /** One frame: the scene's JPEG bytes in one plane. Closing it lets the next frame come. */
    private static final class Frame implements ImageProxy {
        private final ByteBuffer bytes;
        private final int width;
        private final int height;
        private final AtomicBoolean open;
        private final long timestamp = System.nanoTime();

        Frame(byte[] jpeg, int width, int height, AtomicBoolean open) {
            this.bytes = ByteBuffer.wrap(jpeg);
            this.width = width;
            this.height = height;
            this.open = open;
        }

        private final PlaneProxy plane = new PlaneProxy() {
            public int getRowStride() { return 0; }
            public int getPixelStride() { return 0; }
            public ByteBuffer getBuffer() { return bytes.duplicate(); }
        };

        @Override public void close() { open.set(false); }
        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[] {plane}; }

        @Override
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                public int getRotationDegrees() { return 0; }
                public long getTimestamp() { return timestamp; }
            };
        }

        @Override
        public Image getImage() {
            return new Image() {
                @Override public int getFormat() { return ImageFormat.JPEG; }
                @Override public int getWidth() { return width; }
                @Override public int getHeight() { return height; }
                @Override public long getTimestamp() { return timestamp; }
                @Override public int getTransform() { return 0; }
                @Override public int getScalingMode() { return 0; }
                @Override public void close() { Frame.this.close(); }

                @Override
                public Plane[] getPlanes() {
                    return new Plane[] {new Plane() {
                        @Override public int getRowStride() { return 0; }
                        @Override public int getPixelStride() { return 0; }
                        @Override public ByteBuffer getBuffer() { return bytes.duplicate(); }
                    }};
                }
            };
        }
    }

    public static final class Builder {
        private int targetRotation = Surface.ROTATION_0;

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetRotation);
        }
    }
}
