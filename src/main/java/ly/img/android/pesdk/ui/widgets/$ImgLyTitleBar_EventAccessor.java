/*
 * Connects tool-menu events to an ImgLyTitleBar. The static block registers the enter, leave and
 * leave-and-revert keys in the main-thread table and creates the init call. The dispatch methods
 * cast the listener and call onMenuStateEnter or onMenuStateLeave without reading any state model
 * or the boolean. applyMenuThreaded posts main-thread tasks for whichever key groups the event set
 * reports as init calls.
 */
package ly.img.android.pesdk.ui.widgets;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $ImgLyTitleBar_EventAccessor implements EventAccessorInterface {

    private static final TreeMap<String, Call> synchronyCalls;
    private static final TreeMap<String, Call> mainThreadCalls;
    private static final TreeMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        synchronyCalls = new TreeMap<>();
        mainThreadCalls = new TreeMap<>();
        workerThreadCalls = new TreeMap<>();
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new WidgetEventCall(3));
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new WidgetEventCall(4));
        // Leaving a tool and leaving with revert are separate keys, but applyMenuThreaded checks
        // both in the same branch.
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new WidgetEventCall(5));
        initCall = new WidgetEventCall(6);
    }

    /**
     * There are two leave dispatchers, and both end in onMenuStateLeave, so either path has the
     * same effect on the title bar.
     */
    public static void dispatchMenuLeave(EventSetInterface eventSet, Object obj, boolean z) {
        applyMenuLeaveAlt(eventSet, obj, z);
    }

    public static void dispatchMenuEnter(EventSetInterface eventSet, Object obj, boolean z) {
        applyMenuEnter(eventSet, obj, z);
    }

    public static void dispatchMenuThreaded(EventSetInterface eventSet, Object obj, boolean z) {
        applyMenuThreaded(eventSet, obj, z);
    }

    public static void dispatchMenuLeaveSecond(EventSetInterface eventSet, Object obj, boolean z) {
        applyMenuLeave(eventSet, obj, z);
    }

    private static void applyMenuEnter(EventSetInterface eventSet, Object obj, boolean z) {
        ((ImgLyTitleBar) obj).onMenuStateEnter();
    }

    private static void applyMenuLeave(EventSetInterface eventSet, Object obj, boolean z) {
        ((ImgLyTitleBar) obj).onMenuStateLeave();
    }

    private static void applyMenuLeaveAlt(EventSetInterface eventSet, Object obj, boolean z) {
        ((ImgLyTitleBar) obj).onMenuStateLeave();
    }

    /**
     * Enter and leave are checked separately. When the event set has init calls for both groups,
     * two tasks are posted, the enter task first.
     */
    private static void applyMenuThreaded(EventSetInterface eventSet, Object obj, boolean z) {
        ImgLyTitleBar imgLyTitleBar = (ImgLyTitleBar) obj;
        if (eventSet.hasInitCall("UiStateMenu.ENTER_TOOL")) {
            ThreadUtils.runOnMainThread(new $ImgLyTitleBar_EventAccessor$1(imgLyTitleBar));
        }
        if (eventSet.hasInitCall("UiStateMenu.LEAVE_TOOL") || eventSet.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
            ThreadUtils.runOnMainThread(new $ImgLyTitleBar_EventAccessor$2(imgLyTitleBar));
        }
    }

    @Override
    @NonNull
    public Call getInitCall() {
        // Returns the single static init call shared by all instances.
        return initCall;
    }

    @Override
    @NonNull
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    @NonNull
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    @NonNull
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
