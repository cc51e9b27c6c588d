/*
 * Posts a ToolContainer's tool-stack update on the main thread. The UiStateMenu is fetched from
 * the event set inside run, so the container sees the stack as it is at execution, not at
 * creation.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of UiStateMenu.TOOL_STACK_CHANGED on the main thread. */
class $ToolContainer_EventAccessor$1 extends ThreadUtils.MainThreadRunnable {

    final ToolContainer container;

    final EventSetInterface caller;


    $ToolContainer_EventAccessor$1(ToolContainer container, EventSetInterface caller) {
        super();
        this.container = container;
        this.caller = caller;
    }

    @Override
    public void run() {
        container.onToolStackChanged(caller.getStateModel(UiStateMenu.class));
    }
}
