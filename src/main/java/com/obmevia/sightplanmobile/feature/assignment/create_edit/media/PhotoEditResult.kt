/*
 * A parcelable photo-edit result that carries the edited image's Uri, or null.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhotoEditResult(val resultUri: Uri?): Parcelable
