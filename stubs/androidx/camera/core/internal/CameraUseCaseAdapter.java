// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core.internal;

import androidx.camera.core.SurfaceRequest;

/** Adapts use cases to a camera. */
public final class CameraUseCaseAdapter {

    /** Answers a surface request that no camera will fill. */
    public static void a(SurfaceRequest request) {
        request.willNotProvideSurface();
    }
}
