// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.video;

import java.io.File;
import java.util.concurrent.Executor;

/** The old video use case. */
public final class VideoCaptureLegacy {

    public interface OnVideoSavedCallback {
        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static final class OutputFileOptions {
        private final File file;

        public OutputFileOptions(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }

    /** Its recording step: with no camera the recording fails at once. */
    public static void g(VideoCaptureLegacy capture, OutputFileOptions options, Executor executor, OnVideoSavedCallback callback) {
        executor.execute(() -> callback.onError(6, "No camera device in this build", null));
    }
}
