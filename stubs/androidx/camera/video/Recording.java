// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. A recording films what the camera sees (PendingRecording).
package androidx.camera.video;

/** A recording under way; stop ends it (the first stop). */
public final class Recording implements AutoCloseable {

    private final Runnable onStop;
    private boolean stopped;

    Recording(Runnable onStop) {
        this.onStop = onStop;
    }

    public void stop() {
        if (!stopped) onStop.run();
        stopped = true;
    }

    public void pause() {
    }

    public void resume() {
    }

    @Override
    public void close() {
        stop();
    }

    public boolean isStopped() {
        return stopped;
    }
}
