/*
 * Resolves an Android Intent for opening a link and delivers it once through a Single, or delivers
 * an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import android.content.Intent
import app.assignment.files2.GetViewIntentForLinkRequestValues
import io.reactivex.rxjava3.core.Single

interface GetViewIntentForLinkUseCase {
    fun getViewIntentForLink(request: GetViewIntentForLinkRequestValues): Single<Intent>
}
