// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels;

public abstract class AbstractToolPanel {

    private final ly.img.android.pesdk.backend.model.state.manager.StateHandler stateHandler;

    public AbstractToolPanel(ly.img.android.pesdk.backend.model.state.manager.StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    public ly.img.android.pesdk.backend.model.state.manager.StateHandler getStateHandler() {
        return stateHandler;
    }

    /** The layout of the panel; the stand-in panels have none. */
    protected int getLayoutResource() {
        return 0;
    }

    /** The settings whose changes the panel's undo and redo cover. */
    protected Class<? extends ly.img.android.pesdk.backend.model.state.manager.Settings<?>>[] getHistorySettings() {
        return null;
    }

    protected android.animation.Animator createShowAnimator(android.view.View panelView) {
        return android.animation.ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f);
    }

    protected android.animation.Animator createExitAnimator(android.view.View panelView) {
        return android.animation.ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f);
    }

    protected void onAttached(android.content.Context context, android.view.View panelView) {
    }

    protected void onDetached() {
    }

    /** The licensed feature that the panel belongs to. */
    public ly.img.android.Feature feature() {
        return null;
    }

    /** The work that the AbstractToolPanel posts to the main thread; nothing is drawn here. */
    public static void runPosted(AbstractToolPanel target) {
    }
}
