// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.extensions;

import android.content.Context;

import androidx.camera.core.CameraProvider;
import androidx.camera.extensions.internal.VersionName;

/** Vendor camera extensions; none are available here. */
public final class ExtensionsManager {

    public static Object b(VersionName version, Context context, CameraProvider provider, androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> completer) {
        completer.set(null);
        return "ExtensionsManager#getInstance";
    }

    public static Object a(ExtensionsManager manager, androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> completer) {
        completer.set(null);
        return "ExtensionsManager#shutdown";
    }
}
