package app.editor.panels;

/**
 * Stand-in for one of the editor SDK's (IMG.LY, not served) UI module registries, which
 * IMGLYEventAccessors.initUiStatePanels initializes after the others. Nothing in the project
 * says which panels it registers, and every panel of the project is registered by the classes
 * beside it, so it registers none.
 */
public abstract class UiStatePanelE {

    public static final int defaultIndex = 0;
}
