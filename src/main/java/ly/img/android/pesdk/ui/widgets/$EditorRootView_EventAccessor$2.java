/*
 * Posts an EditorRootView's loading-state update on the main thread. The ProgressState is fetched
 * from the event set inside run, so the view sees the state current at execution, not at creation.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.ProgressState;

import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of the loading events on the main thread. */
class $EditorRootView_EventAccessor$2 extends ThreadUtils.MainThreadRunnable {

    final EditorRootView view;

    final EventSetInterface caller;


    $EditorRootView_EventAccessor$2(EditorRootView view, EventSetInterface caller) {
        super();
        this.view = view;
        this.caller = caller;
    }

    @Override
    public void run() {
        view.onLoadingDataStateChanged(caller.getStateModel(ProgressState.class));
    }
}
