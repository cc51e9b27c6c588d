/*
 * Carries a package id and an optional edit action as a Parcelable.
 */
package app.packages

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Args(val packageId: String, val editAction: String?) : Parcelable
