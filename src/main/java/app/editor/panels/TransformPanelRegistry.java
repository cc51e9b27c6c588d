/*
 * Loading this class registers the transform tool panel and its title with UiState under one
 * shared key, once, and fixes defaultIndex at 0.
 */
package app.editor.panels;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;
import ly.img.android.pesdk.ui.transform.R;

public abstract class TransformPanelRegistry {
    public static final int defaultIndex;

    // Registers the transform tool panel and its title with the editor UI.
    static {
        defaultIndex = 0;
        UiState.addPanel(new PanelData("imgly_tool_transform", TransformToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_transform", R.string.pesdk_transform_title_name));
    }
}
