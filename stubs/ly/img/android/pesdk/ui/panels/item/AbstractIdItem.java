// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/** A list entry with a string id. */
public abstract class AbstractIdItem extends AbstractItem {

    protected final String id;

    protected AbstractIdItem(String id, int name, ImageSource thumbnailSource) {
        super(name, null, thumbnailSource);
        this.id = id;
    }

    protected AbstractIdItem(String id, String name, ImageSource thumbnailSource) {
        super(0, name, thumbnailSource);
        this.id = id;
    }

    protected AbstractIdItem(Parcel parcel) {
        super(parcel);
        this.id = parcel.readString();
    }

    public String getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
    }
}
