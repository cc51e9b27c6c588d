package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.ProgressState;

import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of the export and loading events on the main thread. */
class $ProgressView_EventAccessor$1 extends ThreadUtils.MainThreadRunnable {

    final ProgressView view;

    final EventSetInterface caller;


    $ProgressView_EventAccessor$1(ProgressView view, EventSetInterface caller) {
        super();
        this.view = view;
        this.caller = caller;
    }

    @Override
    public void run() {
        view.onExportStateChanged(caller.getStateModel(ProgressState.class));
    }
}
