// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core;

/** Which camera to use, by the way its lens faces. */
public final class CameraSelector {

    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public int getLensFacing() {
        return lensFacing;
    }

    public static final class Builder {
        private int lensFacing = LENS_FACING_BACK;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return lensFacing == LENS_FACING_FRONT ? DEFAULT_FRONT_CAMERA : DEFAULT_BACK_CAMERA;
        }
    }
}
