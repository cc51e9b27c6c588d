// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.camera2.internal.compat.workaround;

/** Waits for a camera's repeating request; none starts here. */
public final class WaitForRepeatingRequestStart {

    public static Object b(WaitForRepeatingRequestStart wait, androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> completer) {
        completer.set(null);
        return "WaitForRepeatingRequestStart";
    }
}
