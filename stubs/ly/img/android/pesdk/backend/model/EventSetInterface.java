// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model;

import ly.img.android.pesdk.backend.model.state.manager.StateObservable;

/** What an event handler sees: the state models, which events are pending, and delayed calls. */
public interface EventSetInterface {

    interface TimeOutCallback {
        void onTimeOut(EventSetInterface set, Object object);
    }

    <T extends StateObservable> T getStateModel(Class<T> type);

    boolean hasInitCall(String event);

    void setTimeOut(int millis, Object object, TimeOutCallback callback);
}
