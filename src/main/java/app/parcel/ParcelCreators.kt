/*
 * Rebuilds the app's Parcelable types from parcels by reading their fields back in the order they
 * were written. A read out of order shifts every later value without an error. ScrollState, for
 * one, takes its CREATOR as ParcelCreators(kind = 0). newArray gives a typed array of nulls for
 * the same kind.
 */
package app.parcel

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.filetransfer.FileTransferUploadEvent
import app.packages.Args
import app.packages.nav.LocationArgs
import app.packages.state.ParcelableItem
import app.remotefetch.SlimRemoteFetchParams
import app.cytetia.MelneVelNoteData
import app.cytetia.MelneVelRatingCaptureData
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanmobile.activities.BundleArgs
import com.obmevia.sightplanmobile.sharedui.custom_views.CustomViewState
import com.obmevia.sightplanmobile.sharedui.custom_views.CustomViewStateWrapper
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import java.util.ArrayList
import java.util.HashMap

/**
 * One creator serves several Parcelable types. kind selects the type, and createFromParcel and
 * newArray must use the same numbering, or a parcel would be rebuilt as the wrong class. Any kind
 * above 12 falls to the last branch. (Kinds 2 to 4, Conductor's own parcel creators and a view
 * state that no project code builds, are left to their libraries.)
 */
class ParcelCreators(val kind: Int) : Parcelable.Creator<Any?> {
    override fun createFromParcel(parcel: Parcel): Any? = when (kind) {
        // Reads superState, then position, then offset: the order ScrollState.writeToParcel writes
        // them.
        0 -> ScrollState(
            superState = parcel.readParcelable<Parcelable>(ScrollState::class.java.classLoader),
            scrollPosition = parcel.readInt(),
            scrollOffset = parcel.readInt(),
        )
        // Each `!!` throws NullPointerException if a null string was written, so these fields must
        // be written non-null.
        1 -> Args(
            parcel.readString()!!,
            parcel.readString()!!,
        )
        5 -> BundleArgs(
            parcel.readString()!!,
        )
        6 -> CustomViewStateWrapper(
            parcel.readParcelable<CustomViewState>(CustomViewStateWrapper::class.java.classLoader),
        )
        7 -> OneButtonDialogParams(
            parcel.readInt(),
            if (parcel.readInt() == 0) null
            else parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
        )
        8 -> LocationArgs(
            parcel.readString()!!,
        )
        9 -> SlimRemoteFetchParams(
            parcel.readParcelable<Uri>(SlimRemoteFetchParams::class.java.classLoader)!!,
            parcel.readString()!!,
        )
        // Built with no arguments and then filled in. Each property may come back null, since no
        // `!!` guards these reads.
        10 -> ParcelableItem().apply {
            title = parcel.readString()
            subtitle = parcel.readString()
            url = parcel.readString()
            author = parcel.readString()
            key = parcel.readString()
            source = parcel.readString()
        }
        11 -> FileTransferUploadEvent(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )
        12 -> MelneVelNoteData(
            parcel.readString()!!,
            parcel.readString()!!,
        )
        else -> MelneVelRatingCaptureData(
            parcel.readInt().let { count ->
                ArrayList<MelneVelNoteData>(count).apply {
                    // The count read just before sizes the list and ends this loop. A negative
                    // count makes the ArrayList constructor throw IllegalArgumentException.
                    var index = 0
                    while (index != count) {
                        add(parcel.readParcelable<MelneVelNoteData>(MelneVelRatingCaptureData::class.java.classLoader)!!)
                        index++
                    }
                }
            },
            parcel.readInt().let { count ->
                HashMap<String, MediaEditEvent>(count).apply {
                    var index = 0
                    while (index != count) {
                        // Each entry is a key string followed by an enum constant name. valueOf
                        // throws IllegalArgumentException for an unknown name, and a repeated key
                        // overwrites the earlier entry, leaving fewer entries than count.
                        put(parcel.readString()!!, MediaEditEvent.valueOf(parcel.readString()!!))
                        index++
                    }
                }
            },
            parcel.readString()!!,
        )
    }

    /**
     * The cast is needed because Kotlin arrays are invariant. The array keeps its real element
     * type, so storing another type in it throws ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<ScrollState>(size)
        1 -> arrayOfNulls<Args>(size)
        5 -> arrayOfNulls<BundleArgs>(size)
        6 -> arrayOfNulls<CustomViewStateWrapper>(size)
        7 -> arrayOfNulls<OneButtonDialogParams>(size)
        8 -> arrayOfNulls<LocationArgs>(size)
        9 -> arrayOfNulls<SlimRemoteFetchParams>(size)
        10 -> arrayOfNulls<ParcelableItem>(size)
        11 -> arrayOfNulls<FileTransferUploadEvent>(size)
        12 -> arrayOfNulls<MelneVelNoteData>(size)
        else -> arrayOfNulls<MelneVelRatingCaptureData>(size)
    } as Array<Any?>
}
