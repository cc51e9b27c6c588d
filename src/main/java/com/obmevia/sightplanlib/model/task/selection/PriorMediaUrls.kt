/*
 * Parcelable holder for one media entry's id, URL, purpose and type, all nullable.
 */
package com.obmevia.sightplanlib.model.task.selection

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PriorMediaUrls(
    val id: String?,
    val url: String?,
    val purpose: String?,
    val type: String?
) : Parcelable
