package app.editor.panels;

import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;

/**
 * The video trim tool's part of the editor setup (IMGLYEventAccessors): its panel under its tool
 * id, and its settings model in the editor's settings.
 */
public abstract class UiStatePanelC {

    /**
     * A blank final assigned in the static block, so reading it triggers the registration below.
     */
    public static final int defaultIndex;

    // Registers the trim tool panel with the editor UI. The trim tool has no title of its own.
    static {
        defaultIndex = 0;
        UiState.addPanel(new PanelData(VideoTrimToolPanel.TOOL_ID, VideoTrimToolPanel.class));
    }

    /**
     * Binds the trim settings that the trim panel reads to the given settings, so the panel
     * finds them in the editor it opens in.
     */
    public static void init(SettingsHolderInterface settingsHolder) {
        settingsHolder.getSettingsModel(TrimSettings.class);
    }
}
