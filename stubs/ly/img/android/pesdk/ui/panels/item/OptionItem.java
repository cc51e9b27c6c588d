// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/** An option of a tool's menu, with a number id. */
public class OptionItem extends AbstractItem {

    protected final int id;

    public OptionItem(int id) {
        this(id, 0, null);
    }

    public OptionItem(int id, int name) {
        this(id, name, null);
    }

    public OptionItem(int id, String name) {
        this(id, name, null);
    }

    public OptionItem(int id, int name, ImageSource thumbnailSource) {
        super(name, null, thumbnailSource);
        this.id = id;
    }

    public OptionItem(int id, String name, ImageSource thumbnailSource) {
        super(0, name, thumbnailSource);
        this.id = id;
    }

    public OptionItem(Parcel parcel) {
        super(parcel);
        this.id = parcel.readInt();
    }

    public int getId() {
        return id;
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
    }
}
