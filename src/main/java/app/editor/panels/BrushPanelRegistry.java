/*
 * Loading this class adds two brush panels, the brush tool and its color option, to the shared
 * UiState. Each panel and its title are registered under one key, once, when the class is first
 * initialized.
 */
package app.editor.panels;

import ly.img.android.pesdk.ui.brush.R;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionBrushToolPanel;

public abstract class BrushPanelRegistry {

    public static final int defaultIndex;

    // Registers the brush tool panels and their titles with the editor UI.
    static {
        defaultIndex = 0;
        UiState.addPanel(new PanelData("imgly_tool_brush", BrushToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_brush", R.string.pesdk_brush_title_name));
        UiState.addPanel(new PanelData("imgly_tool_brush_color", ColorOptionBrushToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_brush_color", R.string.pesdk_brush_title_brushColor));
    }
}
