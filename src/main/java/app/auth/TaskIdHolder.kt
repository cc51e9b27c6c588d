package app.auth

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

/**
 * Used to parcel a task-id that may be null.
 */
public data class TaskIdHolder(val taskId: String?) : Parcelable {

	override fun toString() = "BundleArgs(taskId=$taskId)"

	//region Parcelable
	// -----------------------------------------------------------------------------------
	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		// Parcel.writeString accepts null, so a null taskId is written as null and can be read
		// back as null.
		out.writeString(taskId)
	}

	companion object {
		@Suppress("UNCHECKED_CAST")
		@JvmField
		val CREATOR = ParcelableCreator<TaskIdHolder>(11)
	}
	//endregion
}
