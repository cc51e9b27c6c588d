/*
 * A Parcelable that holds one non-null task id, written to the parcel as a single string.
 */
package app.auth

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

public data class TaskIdArgs(val taskId: String) : Parcelable {

	/**
	 * Reports the class name as BundleArgs, not TaskIdArgs.
	 */
	override fun toString() = "BundleArgs(taskId=$taskId)"

	//region Parcelable
	// -----------------------------------------------------------------------------------
	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		// The parcel holds only this string, so the reading side must read exactly one string.
		out.writeString(taskId)
	}

	companion object {
		@Suppress("UNCHECKED_CAST")
		@JvmField
		val CREATOR = ParcelableCreator<TaskIdArgs>(10)
	}
	// -----------------------------------------------------------------------------------
	//endregion
}
