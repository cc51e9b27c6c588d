/*
 * Holds a saved scroll position and offset on top of a parent's saved state, for restore through
 * ParcelCreators kind 0. Equality and hashing cover all three fields.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable

class ScrollState(
    val superState: Parcelable?,
    val scrollPosition: Int,
    val scrollOffset: Int) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // writeParcelable accepts a null superState, and the matching read then returns null.
    parcel.writeParcelable(superState, flags)
    parcel.writeInt(scrollPosition)
    parcel.writeInt(scrollOffset)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ScrollState) return false

    if (superState != other.superState) return false
    if (scrollPosition != other.scrollPosition) return false
    if (scrollOffset != other.scrollOffset) return false

    return true
  }

  override fun hashCode(): Int {
    var result = superState?.hashCode() ?: 0
    // The fields are combined with multiplier 31. For example, null superState, position 2 and
    // offset 5 give 31 * (31 * 0 + 2) + 5 = 67.
    result = 31 * result + scrollPosition
    result = 31 * result + scrollOffset
    return result
  }

  override fun toString(): String = "${"SavedState(superState=$superState, scrollPosition="}$scrollPosition${", scrollOffset="}$scrollOffset${")"}"

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ScrollState> = ParcelCreators(kind = 0) as Parcelable.Creator<ScrollState>
  }
}
