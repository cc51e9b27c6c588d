/*
 * Posts an AcceptButton's onToolChanged on the main thread. The button reads no state model here,
 * so run calls it without arguments, holding the event set alongside the button.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.backend.model.EventSetInterface;

import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of the tool events on the main thread. */
class $AcceptButton_EventAccessor$2 extends ThreadUtils.MainThreadRunnable {

    final EventSetInterface caller;

    final AcceptButton sender;


    $AcceptButton_EventAccessor$2(EventSetInterface caller, AcceptButton sender) {
        super();
        this.caller = caller;
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.onToolChanged();
    }
}
