/*
 * A Parcelable placeholder whose fields are all optional; the companion constants are the map keys
 * that ProjectTemplateFactory reads.
 */
package com.obmevia.sightplanlib.model.project

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Placeholder(var id: String?, var subtype: String?, var title: String?) : Parcelable {
    companion object {
        const val ID = "id"
        const val SUBTYPE = "subtype"
        const val TITLE = "title"
    }
}
