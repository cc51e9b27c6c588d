// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model;

import android.net.Uri;

/** What the editor returns: how it ended, the source and the result image. */
public class EditorSDKResult {

    public enum Status { CANCELED, CANCELED_BY_SYSTEM, DONE_WITHOUT_EXPORT, EXPORT_STARTED, EXPORT_DONE }

    private final Status resultStatus;
    private final Uri sourceUri;
    private final Uri resultUri;

    public EditorSDKResult(Status resultStatus, Uri sourceUri, Uri resultUri) {
        this.resultStatus = resultStatus;
        this.sourceUri = sourceUri;
        this.resultUri = resultUri;
    }

    public Status getResultStatus() {
        return resultStatus;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public Uri getResultUri() {
        return resultUri;
    }
}
