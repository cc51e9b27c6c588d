/*
 * Feeds the EditorShowState image rectangle into LayerListSettings whenever the IMAGE_RECT event
 * occurs, and once at initialization if that event is flagged as an init call. In both cases
 * setImageRect receives the EditorShowState model looked up from the event set and runs on the
 * main thread. No synchronous or worker-thread handlers are registered.
 */
package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the matching {@link LayerListSettings} handlers.
 *
 * @see EventSetInterface
 * @see LayerListSettings
 */
public class $LayerListSettings_EventAccessor implements EventAccessorInterface {
    private static EventAccessorInterface.Call initCall;
    private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

    @Override
    @NonNull
    public Call getInitCall() {
        return initCall;
    }

    @Override
    @NonNull
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    @NonNull
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    @NonNull
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    // Runs the handlers whose events are flagged as init calls in the event set.
    private static void setImageRectOnMainBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        final LayerListSettings targetModel = (LayerListSettings) target;
        if (eventSet.hasInitCall("EditorShowState.IMAGE_RECT")) {
            ThreadUtils.runOnMainThread(new Runnable() {
                public void run() {
                    // The event set is read inside the posted runnable, so the EditorShowState
                    // lookup happens when the main thread runs it, not when the init call is made.
                    targetModel.setImageRect(eventSet.<EditorShowState>getStateModel(EditorShowState.class));
                }
            });
        }
    }

    private static void setImageRectBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((LayerListSettings) target).setImageRect(eventSet.<EditorShowState>getStateModel(EditorShowState.class));
    }

    static {
        // This entry is in the main-thread table, which is why the init path also posts to the
        // main thread.
        mainThreadCalls.put("EditorShowState.IMAGE_RECT", $LayerListSettings_EventAccessor::setImageRectBody);
        initCall = $LayerListSettings_EventAccessor::setImageRectOnMainBody;
    }
}
