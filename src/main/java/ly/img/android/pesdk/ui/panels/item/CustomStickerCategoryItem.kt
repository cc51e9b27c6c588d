/*
 * A sticker category list item tied to a CustomStickersFragment subclass, kept as a Class object
 * in fragmentClass. The name can be given either as a string resource or as a plain string,
 * together with an optional preview source. The fragment class is written to the parcel as a
 * Serializable after the superclass fields. The parcel constructor reads it back in the same
 * position and casts it.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.sticker.R
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment

open class CustomStickerCategoryItem : AbstractIdItem {
    override fun getLayout(): Int {
        return R.layout.imgly_list_item_sticker_category
    }

    /**
     * The custom sticker fragment class of this category.
     */
    val fragmentClass: Class<out CustomStickersFragment>

    constructor(id: String, fragmentClass: Class<out CustomStickersFragment>,
        @StringRes name: Int, previewSource: ImageSource?) : super(id, name, previewSource) {
        this.fragmentClass = fragmentClass
    }

    constructor(id: String, fragmentClass: Class<out CustomStickersFragment>,
        name: String, previewSource: ImageSource?) : super(id, name, previewSource) {
        this.fragmentClass = fragmentClass
    }

    constructor(parcel: Parcel) : super(parcel) {
        // The cast from Serializable is unchecked for the generic bound. A null read here fails
        // the cast, because the property type is non-null.
        fragmentClass = parcel.readSerializable() as Class<out CustomStickersFragment>
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Class implements Serializable, so the class object can be written directly. This must
        // stay after the superclass write to match the read order.
        dest.writeSerializable(fragmentClass)
    }

    override fun isSelectable(): Boolean {
        // Categories of this type are always selectable.
        return true
    }

    companion object {

        //region Parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<CustomStickerCategoryItem> = object : Parcelable.Creator<CustomStickerCategoryItem> {
            override fun createFromParcel(source: Parcel): CustomStickerCategoryItem {
                return CustomStickerCategoryItem(source)
            }

            override fun newArray(size: Int): Array<CustomStickerCategoryItem?> {
                return arrayOfNulls(size)
            }
        }
        //endregion
    }
}
