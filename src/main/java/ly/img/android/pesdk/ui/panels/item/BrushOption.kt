/*
 * Base list item for brush tool options. It uses the generic option layout and reports a static
 * thumbnail. Every id is selectable except 6. Parceling adds no fields of its own beyond
 * OptionItem's.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

open class BrushOption : OptionItem {

    override fun getLayout(): Int {
        return R.layout.imgly_list_item_option
    }

    constructor(id: Int, name: Int) : super(id, name)

    constructor(id: Int, name: String?) : super(id, name)

    override fun isSelectable(): Boolean {
        // Only the id 6 is excluded from selection.
        return id != 6
    }

    override fun hasStaticThumbnail(): Boolean {
        return true
    }

    constructor(id: Int, name: String?, thumbnailSource: ImageSource?) : super(id, name, thumbnailSource)
    constructor(id: Int, name: Int, thumbnailSource: ImageSource?) : super(id, name, thumbnailSource)
    constructor(id: Int) : super(id)

    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the superclass fields, which matches the parcel constructor, since it reads
        // nothing extra.
        super.writeToParcel(dest, flags)
    }

    /**
     * Returning 0 states that the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        //region Parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<BrushOption>? = object : Parcelable.Creator<BrushOption> {
            override fun createFromParcel(source: Parcel): BrushOption {
                return BrushOption(source)
            }

            override fun newArray(size: Int): Array<BrushOption?> {
                return arrayOfNulls(size)
            }
        }
        //endregion
    }
}
