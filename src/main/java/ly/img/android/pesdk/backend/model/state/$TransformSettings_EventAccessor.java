/*
 * Forwards source-info changes from LoadState to TransformSettings.onImageRectChanged, always on
 * the main thread. After setup, the LoadState.SOURCE_INFO event is looked up in the main-thread
 * table. During initialization, the init call checks for the same event and posts the identical
 * call through ThreadUtils. The synchronous and worker-thread tables stay empty.
 */
package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the matching {@link TransformSettings} handlers.
 *
 * @see EventSetInterface
 * @see TransformSettings
 */
public class $TransformSettings_EventAccessor implements EventAccessorInterface {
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
    private static void dispatchImageRectBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        final TransformSettings targetModel = (TransformSettings) target;
        // Without the init-call flag nothing is scheduled, so through this accessor
        // TransformSettings learns of the source info only from a later SOURCE_INFO event.
        if (eventSet.hasInitCall("LoadState.SOURCE_INFO")) {
            ThreadUtils.runOnMainThread(new Runnable() {
                public void run() {
                    // The LoadState model is fetched when the runnable executes on the main
                    // thread, not when the init call returns.
                    targetModel.onImageRectChanged(eventSet.<LoadState>getStateModel(LoadState.class));
                }
            });
        }
    }

    private static void onImageRectChangedBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((TransformSettings) target).onImageRectChanged(eventSet.<LoadState>getStateModel(LoadState.class));
    }

    static {
        mainThreadCalls.put("LoadState.SOURCE_INFO", $TransformSettings_EventAccessor::onImageRectChangedBody);
        initCall = $TransformSettings_EventAccessor::dispatchImageRectBody;
    }
}
