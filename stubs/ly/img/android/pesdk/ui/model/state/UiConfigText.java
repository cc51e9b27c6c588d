// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.model.state;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;

/** The text tool: its options, font quick list and defaults. */
public class UiConfigText extends ImglySettings {

    private final ArrayList<AbstractItem> optionList = DefaultOptions.numbered(4);
    private final ArrayList<AbstractItem> quickOptionsList = DefaultOptions.numbered(8);
    private String defaultFontId = "imgly_font_open_sans_bold";
    private Paint.Align defaultTextAlignment = Paint.Align.CENTER;
    private int defaultTextColor = Color.WHITE;
    private int defaultTextBackgroundColor = Color.TRANSPARENT;

    public ArrayList<AbstractItem> getOptionList() {
        return optionList;
    }

    public ArrayList<AbstractItem> getQuickOptionsList() {
        return quickOptionsList;
    }

    public String getDefaultFontId() {
        return defaultFontId;
    }

    public void setDefaultFontId(String defaultFontId) {
        this.defaultFontId = defaultFontId;
    }

    public Paint.Align getDefaultTextAlignment() {
        return defaultTextAlignment;
    }

    public int getDefaultTextColor() {
        return defaultTextColor;
    }

    public int getDefaultTextBackgroundColor_2() {
        return defaultTextBackgroundColor;
    }
}
