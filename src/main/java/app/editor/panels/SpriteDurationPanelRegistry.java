/*
 * Loading this class registers one panel with UiState, the sprite duration tool, under a key that
 * its title shares. Registration happens once, when the class is first initialized.
 */
package app.editor.panels;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk_mobile_ui_sprite_duration.R;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;

public abstract class SpriteDurationPanelRegistry {

    /**
     * Fixed at 0 in the static block.
     */
    public static final int defaultIndex;

    // Registers the sprite duration tool panel and its title with the editor UI.
    static {
        defaultIndex = 0;
        UiState.addPanel(new PanelData("imgly_tool_sprite_duration", SpriteDurationToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_sprite_duration", R.string.vesdk_sprite_duration));
    }
}
