// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core.impl;

/** A surface that comes later; none comes here. */
public class DeferrableSurface {

    public static Object a(DeferrableSurface surface, androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> completer) {
        completer.set(null);
        return "DeferrableSurface-termination";
    }
}
