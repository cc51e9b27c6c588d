// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.camera2.interop;

import androidx.camera.core.impl.Config;

/** Camera2 capture request options. */
public final class CaptureRequestOptions {

    public static final class Builder {

        /** Copies a matched option into the builder; there is no camera to send it to. */
        public static boolean a(Builder builder, Config config, Config.Option<?> option) {
            return true;
        }
    }
}
