/*
 * Extends ToggleOption with an activated flag, which is copied onto the bound item view and
 * carried through parcels. The main constructor wraps the drawable resource in an ImageSource
 * before passing it up. writeToParcel appends the flag after the superclass fields, and the parcel
 * constructor reads it back in the same position, so the two must stay in step.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.annotation.DrawableRes

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/**
 * Same like [android.widget.CompoundButton] in behavior but with a visual look of [ly.img.android.pesdk.ui.panels.item.ToggleOption]
 *
 *
 * This can be used for cell items with an option state.
 *
 * @see OptionItem
 *
 * @see ToggleOption
 */
open class ActivatableOption : ToggleOption {
    var activated: Boolean

    @JvmOverloads
    constructor(
            id:
            Int, name: Int,
            @DrawableRes drawable:
            Int, activated:
            Boolean = false,
            layoutRes:
            Int = R.layout.imgly_list_item_activatable_option
    ) : super(id, name, ImageSource.create(drawable), true, layoutRes) {
        this.activated = activated
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Only the value 1 restores true; any other int read here restores false.
        activated = parcel.readInt() == 1
    }

    override fun onBind(item: View) {
        super.onBind(item)
        // Setting View.isActivated lets drawables and colour selectors in the layout react to the
        // activated state.
        item.isActivated = activated
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeInt(if (activated) 1 else 0)
    }

    companion object {

        //region Parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<ActivatableOption> = object : Parcelable.Creator<ActivatableOption> {
            override fun createFromParcel(source: Parcel): ActivatableOption {
                return ActivatableOption(source)
            }

            override fun newArray(size: Int): Array<ActivatableOption?> {
                return arrayOfNulls(size)
            }
        }
        //endregion
    }
}
