/*
 * Runs one of three chargeback actions on a progress item, chosen by mode. Mode 0 passes a
 * standard-item reopen to CompletionHandler. Mode 1 unlinks the item's resident chargeback, saves
 * the item and soft-deletes the chargeback. Any other value creates a resident-flag chargeback,
 * saves it and links its id to the item. Both chargeback paths end by saving a change-log entry
 * with the session user, and they raise failures as IllegalStateException.
 */
package com.obmevia.sightplanlib.model.completions.completionFlow

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.selection.SPChargeback
import app.media2.AppDate
import app.di2.AppSession

class ResidentChargebackRunnable(
    val progressItem: SPProgressItem,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            MODE_STANDARD_ITEM_REOPEN -> CompletionHandler.submitStandardItemReopen(progressItem)
            MODE_REMOVE_FLAG -> {
                val chargebackId = progressItem.residentChargebackId
                // A null or empty id stops the run before any lookup or save.
                if (chargebackId.isNullOrEmpty()) throw IllegalStateException("Chargeback id does not have a value. Returning false")
                val chargeback = ModelProvider.modelForId(chargebackId) as? SPChargeback
                    ?: throw IllegalStateException("Chargeback model is null. Returning false")
                // The unlink is checked before anything is saved, so a failed removal throws with
                // nothing written.
                if (!progressItem.removeChargebackId(chargebackId)) throw IllegalStateException("Failed to remove chargebackId from 'ChargebackIds'")
                progressItem.save()
                // The chargeback is marked deleted with a timestamp and kept as a record, not
                // removed.
                chargeback.softDelete = true
                chargeback.softDeleteDate = AppDate()
                chargeback.save()
                SPChangeLogEntry(
                    "chargeback-delete",
                    chargeback,
                    progressItem,
                    AppSession.getInstance().user,
                    progressItem.locationRoot,
                    true
                ).save()
            }
            else -> {
                val chargeback = SPChargeback()
                chargeback.chargedBy = AppSession.getInstance().user?.docId()
                chargeback.parentDocumentId = progressItem.docId()
                chargeback.docType = progressItem.type
                chargeback.locationRoot = progressItem.locationRoot?.docId()
                // Only subtasks get a parent id. The safe calls leave it null if the item is not
                // an SPTask or has no parent.
                if (progressItem.isSubtask) chargeback.docParentId = (progressItem as? SPTask)?.parent?.docId()
                chargeback.subType = "resident-flag"
                chargeback.chargedAt = AppDate()
                chargeback.save()
                // The id is read only after save(). If it is null this throws once the chargeback
                // is saved, before the item links it.
                val chargebackDocId =
                    chargeback.docId() ?: throw IllegalStateException("Chargeback doc id is null! Returning false")
                progressItem.addChargebackId(chargebackDocId, "resident-flag")
                progressItem.save()
                SPChangeLogEntry(
                    "chargeback-create",
                    chargeback,
                    progressItem,
                    AppSession.getInstance().user,
                    progressItem.locationRoot,
                    true
                ).save()
            }
        }
    }

    companion object {
        /**
         * These are public so callers can pass them in. The create path has no constant and runs
         * for any other value, such as 2.
         */
        const val MODE_STANDARD_ITEM_REOPEN = 0
        const val MODE_REMOVE_FLAG = 1
    }

}
