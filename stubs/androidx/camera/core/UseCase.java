// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core;

/** Something a camera is bound to do: preview, capture, analysis or video. */
public abstract class UseCase {

    private int targetRotation;

    protected UseCase(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }
}
