// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/** Crop and rotation. */
public class TransformSettings extends ImglySettings {

    private String forcedCropAspectId;
    private String forcedCropAspectIdLandscape;

    /** Forces a crop aspect, one for portrait and one for landscape images. */
    public void setForceCrop(String portraitAspectId, String landscapeAspectId) {
        forcedCropAspectId = portraitAspectId;
        forcedCropAspectIdLandscape = landscapeAspectId;
    }

    public String getForcedCropAspectId() {
        return forcedCropAspectId;
    }

    public void onImageRectChanged(ly.img.android.pesdk.backend.model.state.LoadState a0) {
    }
}
