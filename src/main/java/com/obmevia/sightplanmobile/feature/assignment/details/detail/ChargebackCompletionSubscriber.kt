/*
 * Applies a resident chargeback change to one progress item as an RxJava Completable source.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import com.obmevia.sightplanlib.model.completions.completionFlow.ResidentChargebackRunnable
import com.obmevia.sightplanlib.model.task.SPProgressItem

import app.database2.DatabaseManager

import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe

class ChargebackCompletionSubscriber(val progressItem: SPProgressItem, val action: Int): CompletableOnSubscribe {
    /**
     * Each subscription runs one DatabaseManager batch and signals exactly one terminal event:
     * completion or error.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        // action 0 removes the chargeback, any other value creates it
        when(action) {
            0 -> {
                // Removal passes mode 1 to ResidentChargebackRunnable; runBatch's boolean result
                // chooses onComplete or onError.
                if (DatabaseManager.getInstance().runBatch(ResidentChargebackRunnable(progressItem, 1))) {
                    emitter.onComplete()
                } else {
                    emitter.onError(IllegalStateException("Resident Chargeback removal failed."))
                }
            }
            else -> {
                // Creation passes mode 2. For example, an action of 1 or of -1 both take this
                // branch.
                if (DatabaseManager.getInstance().runBatch(ResidentChargebackRunnable(progressItem, 2))) {
                    emitter.onComplete()
                } else {
                    emitter.onError(IllegalStateException("Resident Chargeback creation failed."))
                }
            }
        }
    }
}
