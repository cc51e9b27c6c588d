// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core;

import android.util.Size;

import java.io.File;

/** The legacy video use case. */
public final class VideoCapture {

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults results);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static final class OutputFileResults {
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
    public static void g(VideoCapture capture, OnVideoSavedCallback callback, String file, Size resolution,
            OutputFileOptions options, androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Void> completer) {
        callback.onError(6, "No camera device in this build", null);
        completer.set(null);
    }
}
