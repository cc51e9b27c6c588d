/*
 * Loading this class registers five text panels with UiState in a fixed order: background color,
 * foreground color, font, options and then the text input tool. Each is followed by its title
 * under the same key, and this runs once, on first initialization.
 */
package app.editor.panels;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.ColorOptionTextBackgroundToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionTextForegroundToolPanel;
import ly.img.android.pesdk.ui.panels.TextFontOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextToolPanel;
import ly.img.android.pesdk.ui.text.R;

public abstract class TextPanelRegistry {
    /**
     * Always 0, assigned in the static block before the panels are registered.
     */
    public static final int defaultIndex;

    // Registers the text tool panels and their titles with the editor UI.
    static {
        defaultIndex = 0;
        UiState.addPanel(new PanelData("imgly_tool_text_background_color", ColorOptionTextBackgroundToolPanel.class));
        // The background and foreground color panels share the textColor title string, so both
        // show the same label.
        UiState.addTitle(new TitleData("imgly_tool_text_background_color", R.string.pesdk_text_title_textColor));
        UiState.addPanel(new PanelData("imgly_tool_text_foreground_color", ColorOptionTextForegroundToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_text_foreground_color", R.string.pesdk_text_title_textColor));
        UiState.addPanel(new PanelData("imgly_tool_text_font", TextFontOptionToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_text_font", R.string.pesdk_text_title_font));
        UiState.addPanel(new PanelData("imgly_tool_text_options", TextOptionToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_text_options", R.string.pesdk_text_title_options));
        UiState.addPanel(new PanelData("imgly_tool_text", TextToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_text", R.string.pesdk_text_title_input));
    }
}
