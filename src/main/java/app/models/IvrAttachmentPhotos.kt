/*
 * IVR-state attachment that needs no stored photo: it always reports valid and finalized, and
 * delete does nothing. Both the display request and the thumbnail request draw a solid
 * lightGenericDark color instead of loading an image. Parceling writes a single int, and CREATOR
 * rebuilds instances through ParcelableCreator.
 */
package app.models

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.assignment.state.ParcelableCreator
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.task.creation.AttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp

class IvrAttachmentPhotos() : AttachmentPhotos(AttachmentState.IVR) {

    override val isValid: Boolean
        get() = true
    override val isFinalized: Boolean
        get() = true
    override fun delete() {}

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only this constant is written, because the instance holds no other state to restore.
        out.writeInt(1)
    }

    override val paramsForDisplay: ImageRequestBuilder
        get() = ImageRequestBuilder().apply {
            val app = ObmeViaMobileApp.instance
            val context = AppAccess.getAppContext()
            val colorDrawable = ColorDrawable(ContextCompat.getColor(context, R.color.lightGenericDark))
            // The source is cleared before the drawable is set, so the request shows only the
            // color.
            resetSource()
            drawable = colorDrawable
        }
    override val thumbnailFileUri: Uri?
        get() = Uri.EMPTY
    override val thumbnailParams: ImageRequestBuilder
        get() = ImageRequestBuilder().apply {
            val app = ObmeViaMobileApp.instance
            val context = AppAccess.getAppContext()
            val colorDrawable = ColorDrawable(ContextCompat.getColor(context, R.color.lightGenericDark))
            resetSource()
            drawable = colorDrawable
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IvrAttachmentPhotos> = ParcelableCreator(28)
    }
}
