package app.args

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

/** A named set of string pairs handed to a screen, in the order they were added. */
data class StringMapArgs(val name: String, val entries: Map<String, String>) : Parcelable {

    override fun describeContents(): Int = 0

    /** The name, the count, then each key and value, as ParcelableCreator(9) reads them. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(entries.size)
        for ((key, value) in entries) {
            out.writeString(key)
            out.writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StringMapArgs> = ParcelableCreator(9)
    }
}
