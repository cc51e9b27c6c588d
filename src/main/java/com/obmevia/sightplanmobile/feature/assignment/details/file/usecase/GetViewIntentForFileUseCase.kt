/*
 * Resolves an Android Intent for viewing a file and delivers it once through a Single, or delivers
 * an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import android.content.Intent
import app.assignment.files2.GetViewIntentForFileRequestValues
import io.reactivex.rxjava3.core.Single

interface GetViewIntentForFileUseCase {
    fun getViewIntentForFile(request: GetViewIntentForFileRequestValues): Single<Intent>
}
