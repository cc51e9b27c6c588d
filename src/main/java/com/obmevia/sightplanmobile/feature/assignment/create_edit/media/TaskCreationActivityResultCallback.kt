/*
 * Receives the list of Uris that an activity returned during task creation.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media

import android.net.Uri

interface TaskCreationActivityResultCallback {

    fun onActivityResult(result: List<Uri>)
}
