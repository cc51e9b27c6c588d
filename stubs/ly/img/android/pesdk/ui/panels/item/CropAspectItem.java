// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/** An entry of the crop menu: the aspect asset of that id. */
public class CropAspectItem extends AbstractIdItem {

    public CropAspectItem(String id, int name, ImageSource thumbnailSource) {
        super(id, name, thumbnailSource);
    }

    @Override
    public int getLayout() {
        return 0;
    }
}
