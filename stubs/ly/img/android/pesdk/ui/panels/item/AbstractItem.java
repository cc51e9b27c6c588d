// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/** A list entry of the editor's menus: a name and a thumbnail. */
public abstract class AbstractItem implements Parcelable {

    protected int nameRes;
    protected String name;
    protected ImageSource thumbnailSource;

    protected AbstractItem(int nameRes, String name, ImageSource thumbnailSource) {
        this.nameRes = nameRes;
        this.name = name;
        this.thumbnailSource = thumbnailSource;
    }

    protected AbstractItem(Parcel parcel) {
        this.nameRes = parcel.readInt();
        this.name = parcel.readString();
    }

    public abstract int getLayout();

    public boolean isSelectable() {
        return true;
    }

    public boolean hasStaticThumbnail() {
        return true;
    }

    public String getName() {
        return name;
    }

    public int getNameRes() {
        return nameRes;
    }

    public ImageSource getThumbnailSource() {
        return thumbnailSource;
    }

    /** With no renderer there is no thumbnail picture. */
    public Bitmap getThumbnailBitmap() {
        return null;
    }

    public Bitmap getThumbnailBitmap(int maxWidth) {
        return getThumbnailBitmap();
    }

    public void onBind(View item) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nameRes);
        dest.writeString(name);
    }
}
