// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.camera2.interop;

/** Camera2 settings of a bound camera. */
public final class Camera2CameraControl {

    /** Its posted apply step; there is no camera to apply to. */
    public static void a(Camera2CameraControl control, boolean value) {
    }
}
