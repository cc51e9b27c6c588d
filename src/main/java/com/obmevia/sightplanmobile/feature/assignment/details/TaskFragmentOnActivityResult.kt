/*
 * Declares a callback for forwarding activity results to a fragment.
 */
package com.obmevia.sightplanmobile.feature.assignment.details

import android.content.Intent

interface TaskFragmentOnActivityResult {
    fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?)
}
