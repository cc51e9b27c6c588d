// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.state;

import android.net.Uri;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/** The image the editor opens. */
public class LoadSettings extends ImglySettings {

    private Uri source;

    public Uri getSource() {
        return source;
    }

    public void setSource(Uri source) {
        this.source = source;
        dispatchEvent("LoadSettings.SOURCE");
    }
}
