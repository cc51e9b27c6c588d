// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels;

import java.util.Collections;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/** The event table of the SDK's TextOptionToolPanel; the stand-in panel handles no event. */
public class $TextOptionToolPanel_EventAccessor implements EventAccessorInterface {

    private static final Call NO_CALL = (set, object, isFirstCall) -> { };

    @Override
    public Map<String, Call> getSynchronyCalls() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Call> getMainThreadCalls() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return Collections.emptyMap();
    }

    @Override
    public Call getInitCall() {
        return NO_CALL;
    }

    public static void handleInitCalls(EventSetInterface set, Object object, boolean isFirstCall) {
    }

    public static void onBackgroundColorChanged(EventSetInterface set, Object object, boolean isFirstCall) {
    }

    public static void onHistoryCreated(EventSetInterface set, Object object, boolean isFirstCall) {
    }

    public static void onHistoryRedo(EventSetInterface set, Object object, boolean isFirstCall) {
    }

    public static void onHistoryUndo(EventSetInterface set, Object object, boolean isFirstCall) {
    }

    public static void onLayerListChanged(EventSetInterface set, Object object, boolean isFirstCall) {
    }

    public static void onLayerSelected(EventSetInterface set, Object object, boolean isFirstCall) {
    }

    public static void onTextColorChanged(EventSetInterface set, Object object, boolean isFirstCall) {
    }

    public static void onTextConfigChanged(EventSetInterface set, Object object, boolean isFirstCall) {
    }

    public static void onTextFlipped(EventSetInterface set, Object object, boolean isFirstCall) {
    }

    public static void b(EventSetInterface set, Object object) {
    }

    public static void e(EventSetInterface set, Object object) {
    }
}
