/*
 * Declares one operation that persists MelriDexRequestValues and reports success or failure
 * through an RxJava Completable.
 */
package com.obmevia.sightplanmobile.sites.domain

import io.reactivex.rxjava3.core.Completable
import app.melridex.MelriDexRequestValues

interface PersistMelriDexResponseUseCase {
    fun persist(updatedMelriDexResponse: MelriDexRequestValues): Completable
}
