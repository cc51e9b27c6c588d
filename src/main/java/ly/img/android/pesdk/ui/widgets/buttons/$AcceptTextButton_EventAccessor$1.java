/*
 * Posts an AcceptTextButton's onImageBroken on the main thread. The LoadState is fetched from the
 * event set inside run, so the button checks the load state current at execution, not at creation.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.LoadState;

import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of LoadState.SOURCE_INFO on the main thread. */
class $AcceptTextButton_EventAccessor$1 extends ThreadUtils.MainThreadRunnable {

    final AcceptTextButton sender;

    final EventSetInterface caller;


    $AcceptTextButton_EventAccessor$1(AcceptTextButton sender, EventSetInterface caller) {
        super();
        this.sender = sender;
        this.caller = caller;
    }

    @Override
    public void run() {
        sender.onImageBroken(caller.getStateModel(LoadState.class));
    }
}
