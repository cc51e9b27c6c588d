/*
 * A brush option whose thumbnail is drawn from a colour instead of a fixed image. colorFillSource
 * combines a background drawable and a fill drawable, and both getThumbnailBitmap overloads ask it
 * for a bitmap tinted with the current color. setColor changes that color after construction. Only
 * the color is parceled, after the superclass fields.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.WorkerThread

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.utils.ColorFillSource

class BrushColorOption : BrushOption {
    /**
     * Both constructors run this initializer, so an instance restored from a parcel gets the same
     * two drawables without parceling them.
     */
    private val colorFillSource = ColorFillSource(
            ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_bg),
            ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_fill))

    private var color: Int

    constructor(id: Int, color: Int) : super(id, ly.img.android.pesdk.ui.brush.R.string.pesdk_brush_button_color) {
        this.color = color
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Reads the color that writeToParcel writes last, so the read and write order must match.
        this.color = parcel.readInt()
    }

    fun setColor(color: Int) {
        this.color = color
    }

    /**
     * Entries of this type are never selectable.
     */
    override fun isSelectable(): Boolean {
        return false
    }

    @WorkerThread
    override fun getThumbnailBitmap(): Bitmap {
        // The width of 1 has no effect, because the overload below ignores maxWidth.
        return getThumbnailBitmap(1)
    }

    @WorkerThread
    override fun getThumbnailBitmap(maxWidth: Int): Bitmap {
        return colorFillSource.getColoredBitmap(color)
    }

    /**
     * Returns false, which matches a thumbnail that depends on a color that setColor can change.
     */
    override fun hasStaticThumbnail(): Boolean {
        return false
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    companion object {

        //region Parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<BrushColorOption> = object : Parcelable.Creator<BrushColorOption> {
            override fun createFromParcel(source: Parcel): BrushColorOption {
                return BrushColorOption(source)
            }

            override fun newArray(size: Int): Array<BrushColorOption?> {
                return arrayOfNulls(size)
            }
        }
        //endregion
    }
}
