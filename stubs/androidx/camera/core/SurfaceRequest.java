// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core;

import android.util.Size;

/** A preview's request for a surface to draw into. */
public final class SurfaceRequest {

    private final Size resolution;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    /** Tells the preview that no surface will come. */
    public boolean willNotProvideSurface() {
        return true;
    }
}
