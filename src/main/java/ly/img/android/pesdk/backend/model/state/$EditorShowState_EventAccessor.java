/*
 * Connects event names to EditorShowState reactions, split by how each is run: synchronously, on
 * the main thread, on a worker thread, or once during initialization. The three tables and the
 * init call are static and filled once in the static block, so every accessor instance shares them
 * and the getters hand out the same maps. Rotation and horizontal flip both lead to
 * onImageRotationChanged, and size and source-info changes both recompute the image rect from
 * LoadState. A reverted transform state does not refresh the crop directly; it schedules the
 * refresh through the shared timeout callback.
 */
package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the matching {@link EditorShowState} handlers.
 *
 * @see EventSetInterface
 * @see EditorShowState
 */
public class $EditorShowState_EventAccessor implements EventAccessorInterface {
    private static EventAccessorInterface.Call initCall;
    private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();
    /**
     * One shared callback instance is passed to every setTimeOut call here, from the init path and
     * from scheduleCropTimeout, so both schedule the same invalidateCrop work.
     */
    private static final EventSetInterface.TimeOutCallback invalidateCrop = $EditorShowState_EventAccessor::invalidateCropBody;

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
    private static void dispatchInitCallsBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        final EditorShowState targetModel = (EditorShowState) target;
        // Either flag leads to the same rotation handler. It is posted to the main thread because
        // rotationChangedMainBody is also the main-thread table entry for ROTATION.
        if (eventSet.hasInitCall("TransformSettings.ROTATION") || eventSet.hasInitCall("TransformSettings.HORIZONTAL_FLIP")) {
            final EventSetInterface finalEventSet = eventSet;
            ThreadUtils.runOnMainThread(new Runnable() {
                public void run() {
                    $EditorShowState_EventAccessor.rotationChangedMainBody(finalEventSet, target, false);
                }
            });
        }
        // Runs inline on whatever thread makes the init call, unlike the worker-thread table
        // entries for these same two events.
        if (eventSet.hasInitCall("EditorShowState.CHANGE_SIZE") || eventSet.hasInitCall("LoadState.SOURCE_INFO")) {
            targetModel.invalidateImageRect(eventSet.<LoadState>getStateModel(LoadState.class));
        }
        // Uses the same delay of 30 and the same callback as scheduleCropTimeout, so a revert
        // flagged at init and one arriving later behave alike.
        if (eventSet.hasInitCall("TransformSettings.STATE_REVERTED")) {
            eventSet.setTimeOut(30, targetModel, invalidateCrop);
        }
    }

    /**
     * Package-private with the timeout-callback shape (event set and target, no stability flag) so
     * it can back the invalidateCrop method reference.
     */
    static void invalidateCropBody(EventSetInterface eventSet, final Object target) {
        ((EditorShowState) target).invalidateCrop();
    }

    private static void changeSizeWorkerBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((EditorShowState) target).invalidateImageRect(eventSet.<LoadState>getStateModel(LoadState.class));
    }

    private static void imageRectChangedWorkerBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((EditorShowState) target).invalidateImageRect(eventSet.<LoadState>getStateModel(LoadState.class));
    }

    private static void flipChangedMainBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((EditorShowState) target).onImageRotationChanged(eventSet.<TransformSettings>getStateModel(TransformSettings.class));
    }

    private static void rotationChangedMainBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((EditorShowState) target).onImageRotationChanged(eventSet.<TransformSettings>getStateModel(TransformSettings.class));
    }

    /**
     * Synchronous handler for a reverted state; it only queues the crop refresh and leaves
     * invalidateCrop to the callback handed to setTimeOut.
     */
    private static void scheduleCropTimeout(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        eventSet.setTimeOut(30, (EditorShowState) target, invalidateCrop);
    }

    static {
        // Keys are event names and must match the strings tested in dispatchInitCallsBody, or init
        // and later events would take different routes.
        synchronyCalls.put("TransformSettings.STATE_REVERTED", $EditorShowState_EventAccessor::scheduleCropTimeout);
        mainThreadCalls.put("TransformSettings.HORIZONTAL_FLIP", $EditorShowState_EventAccessor::flipChangedMainBody);
        mainThreadCalls.put("TransformSettings.ROTATION", $EditorShowState_EventAccessor::rotationChangedMainBody);
        workerThreadCalls.put("EditorShowState.CHANGE_SIZE", $EditorShowState_EventAccessor::changeSizeWorkerBody);
        workerThreadCalls.put("LoadState.SOURCE_INFO", $EditorShowState_EventAccessor::imageRectChangedWorkerBody);
        initCall = $EditorShowState_EventAccessor::dispatchInitCallsBody;
    }
}
