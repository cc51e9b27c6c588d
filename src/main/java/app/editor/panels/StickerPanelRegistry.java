/*
 * Loading this class registers four sticker panels with UiState: selection, options, ink color and
 * tint color. Each panel is written first and then its title, under the same key. The work happens
 * once, when the class is first initialized.
 */
package app.editor.panels;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.ColorOptionStickerInkToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionStickerTintToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.StickerToolPanel;
import ly.img.android.pesdk.ui.sticker.R;

public abstract class StickerPanelRegistry {
    public static final int defaultIndex;

    // Registers the sticker tool panels and their titles with the editor UI.
    static {
        defaultIndex = 0;
        UiState.addPanel(new PanelData("imgly_tool_sticker_selection", StickerToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_sticker_selection", R.string.pesdk_sticker_title_name));
        UiState.addPanel(new PanelData("imgly_tool_sticker_options", StickerOptionToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_sticker_options", R.string.pesdk_sticker_title_options));
        UiState.addPanel(new PanelData("imgly_tool_sticker_ink_color", ColorOptionStickerInkToolPanel.class));
        // The ink and tint color panels use the same title string, so both show one label. Only
        // their keys and panel classes differ.
        UiState.addTitle(new TitleData("imgly_tool_sticker_ink_color", R.string.pesdk_sticker_title_color));
        UiState.addPanel(new PanelData("imgly_tool_sticker_tint_color", ColorOptionStickerTintToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_sticker_tint_color", R.string.pesdk_sticker_title_color));
    }
}
