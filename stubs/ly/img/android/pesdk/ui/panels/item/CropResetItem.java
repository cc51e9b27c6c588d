// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels.item;

/** The crop menu's reset entry. */
public class CropResetItem extends AbstractIdItem {

    public CropResetItem() {
        super("imgly_crop_reset", 0, null);
    }

    @Override
    public int getLayout() {
        return 0;
    }
}
