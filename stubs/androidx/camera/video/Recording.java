// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.video;

/** A recording under way; stop ends it. */
public final class Recording implements AutoCloseable {

    private boolean stopped;

    Recording() {
    }

    public void stop() {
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
