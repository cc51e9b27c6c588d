// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core;

import android.view.Surface;

/** The live picture of the camera; with no device, no surface is ever requested. */
public final class Preview extends UseCase {

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private SurfaceProvider surfaceProvider;

    private Preview(int targetRotation) {
        super(targetRotation);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        private int targetRotation = Surface.ROTATION_0;

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview(targetRotation);
        }
    }
}
