// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/** The brush: colour, size and hardness. */
public class BrushSettings extends ImglySettings {

    private int brushColor = 0xFFFFFFFF;
    private float brushSize = 0.05f;
    private float brushHardness = 0.5f;

    public int getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
        dispatchEvent("BrushSettings.COLOR");
    }

    public float getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public float getBrushHardness() {
        return brushHardness;
    }

    public void setBrushHardness(float brushHardness) {
        this.brushHardness = brushHardness;
    }

    /** The brush as it is set now. */
    public Brush getBrush() {
        return new Brush(brushSize, brushHardness, brushColor);
    }

    /** A brush: its size, hardness and colour. */
    public static final class Brush {
        public final float size;
        public final float hardness;
        public final int color;

        public Brush(float size, float hardness, int color) {
            this.size = size;
            this.hardness = hardness;
            this.color = color;
        }
    }
}
