// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Future helpers. */
public final class Futures {

    /** Hands the future's outcome on to the completer. */
    public static Object a(ListenableFuture<?> future, androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> completer) {
        future.addListener(() -> {
            try {
                completer.set(future.get());
            } catch (Exception e) {
                completer.setException(e);
            }
        }, Runnable::run);
        return "transformVoidFuture";
    }
}
