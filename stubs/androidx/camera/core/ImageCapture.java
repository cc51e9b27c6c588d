// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame or video ever arrives; a picture taken is a plain
// placeholder: one solid grey JPEG, handed to the app's callback as the captured image.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.media.Image;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/** Takes pictures; with no device each one is a solid grey placeholder image. */
public final class ImageCapture extends UseCase {

    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;

    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_CAMERA_CLOSED = 3;

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    private int flashMode;

    private ImageCapture(int flashMode, int targetRotation) {
        super(targetRotation);
        this.flashMode = flashMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ByteBuffer buffer = ByteBuffer.wrap(jpeg.toByteArray());
        ImageProxy.PlaneProxy plane = new ImageProxy.PlaneProxy() {
            public int getRowStride() { return 0; }
            public int getPixelStride() { return 0; }
            public ByteBuffer getBuffer() { return buffer; }
        };
        ImageInfo info = new ImageInfo() {
            public int getRotationDegrees() { return 0; }
            public long getTimestamp() { return System.nanoTime(); }
        };
        executor.execute(() -> callback.onCaptureSuccess(new ImageProxy() {
            public void close() { }
            public int getFormat() { return 256; } // ImageFormat.JPEG
            public int getWidth() { return 64; }
            public int getHeight() { return 48; }
            public PlaneProxy[] getPlanes() { return new PlaneProxy[] {plane}; }
            public ImageInfo getImageInfo() { return info; }
            public Image getImage() { return null; }
        }));
    }

    public static final class Builder {
        private int flashMode = FLASH_MODE_OFF;
        private int targetRotation = Surface.ROTATION_0;

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(flashMode, targetRotation);
        }
    }
}
