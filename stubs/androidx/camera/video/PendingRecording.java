// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/** A recording set up but not started. With no camera it ends at once, with no valid data. */
public final class PendingRecording {

    private boolean audioEnabled;

    PendingRecording() {
    }

    public PendingRecording withAudioEnabled() {
        audioEnabled = true;
        return this;
    }

    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        Recording recording = new Recording();
        listenerExecutor.execute(() -> {
            listener.accept(VideoRecordEvent.started());
            recording.stop();
            listener.accept(VideoRecordEvent.failed(VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE, "No camera device in this build"));
        });
        return recording;
    }
}
