// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/** An option that is switched on and off. */
public class ToggleOption extends OptionItem {

    private final boolean hasMultipleStates;
    private final int layoutRes;

    public ToggleOption(int id, int name, ImageSource thumbnailSource, boolean hasMultipleStates, int layoutRes) {
        super(id, name, thumbnailSource);
        this.hasMultipleStates = hasMultipleStates;
        this.layoutRes = layoutRes;
    }

    public ToggleOption(Parcel parcel) {
        super(parcel);
        this.hasMultipleStates = parcel.readInt() == 1;
        this.layoutRes = parcel.readInt();
    }

    @Override
    public int getLayout() {
        return layoutRes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(hasMultipleStates ? 1 : 0);
        dest.writeInt(layoutRes);
    }
}
