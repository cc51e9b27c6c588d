// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.video;

import android.view.Surface;

import androidx.camera.core.UseCase;

/** The use case that records video into its output. */
public final class VideoCapture<T extends VideoOutput> extends UseCase {

    private final T output;

    private VideoCapture(T output) {
        super(Surface.ROTATION_0);
        this.output = output;
    }

    public static <T extends VideoOutput> VideoCapture<T> withOutput(T output) {
        return new VideoCapture<>(output);
    }

    public T getOutput() {
        return output;
    }
}
