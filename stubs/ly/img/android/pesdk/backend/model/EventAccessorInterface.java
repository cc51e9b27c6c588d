// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model;

import java.util.Map;

/** The generated table of an object's event handlers: by event name, on each thread, plus the first call. */
public interface EventAccessorInterface {

    interface Call {
        void call(EventSetInterface set, Object object, boolean isFirstCall);
    }

    Map<String, Call> getSynchronyCalls();

    Map<String, Call> getMainThreadCalls();

    Map<String, Call> getWorkerThreadCalls();

    Call getInitCall();
}
