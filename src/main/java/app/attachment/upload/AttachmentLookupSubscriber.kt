/*
 * Runs one of two blocking jobs inside an RxJava Single, chosen by kind. Kind 0 uploads one
 * transfer row. With no network, or when the state machine answers RETRY, it signals an
 * AttachmentRetryException carrying the transfer id, so a retryWhen handler can schedule another
 * attempt; otherwise it emits the upload result. Any other kind scans a location's assets for one
 * whose asstId equals the scanned code and emits LocationFound or AssetScanNotFound.
 */
package app.attachment.upload

import app.support.MiscUtils
import app.assets3.GetLocationAssetForScanCodeInteractor
import app.assets3.GetLocationAssetForScanRequestValues
import app.network.NetworkMonitor
import app.scan.AssetScanNotFound
import app.scan.LocationFound
import app.upload.result.AttachmentUploadResult
import app.level.LevelBase as UploadResult
import com.couchbase.lite.k0 as Result
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.states.AttachmentRetryException
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import timber.log.Timber

/**
 * input and arguments are cast to the types of the chosen job, so a mismatch throws
 * ClassCastException inside subscribe, which Single.create turns into an error signal.
 */
class AttachmentLookupSubscriber(val kind: Int, val input: Any?, val arguments: Any?) : SingleOnSubscribe<Any> {
    override fun subscribe(emitter: SingleEmitter<Any>) = when (kind) {
        0 -> {
            val row = input as Result
            val attachmentWorkManager = arguments as AttachmentWorkManager
            // The row must carry an id; a missing one throws on the !! before any upload work.
            val transferId = row.getString("id")!!
            // Checked before calling the state machine so an offline attempt does no store or
            // network work and goes straight to the retry path.
            if (!NetworkMonitor.hasActiveConnection(AppAccess.getAppContext())) {
                Timber.e("No internet connection! Throwing an error to retry after 30 seconds")
                emitter.onError(AttachmentRetryException(transferId))
            } else {
                val result: UploadResult = attachmentWorkManager.stateController.upload(transferId)
                if (result == AttachmentUploadResult.RETRY) {
                    emitter.onError(AttachmentRetryException(transferId))
                }
                emitter.onSuccess(result)
            }
        }
        else -> {
            val task = input as GetLocationAssetForScanCodeInteractor
            val values = arguments as GetLocationAssetForScanRequestValues
            val database = task.databaseHandler.database!!
            val queryEnumerator = MiscUtils.assetLocationQuery(values.locationId, database).execute()
            val scannedCode = values.scannedCode
            var assetDocId: String? = null
            // a match ends the search within a row only; later rows may still replace it
            for (row in queryEnumerator.allResults()) {
                val value = row.getDictionary("assets")
                if (value != null) {
                    for (key in value.keys) {
                        val asset = value.getDictionary(key)
                        if (asset != null) {
                            val docId = asset.getString("id")
                            // An asset whose id equals the request's own assetDocId is skipped, so
                            // only a different asset carrying the scanned code counts as a match.
                            if (docId != null && asset.getString("asstId") == scannedCode && docId != values.assetDocId) {
                                assetDocId = docId
                                break
                            }
                        }
                    }
                }
            }
            // An empty id is treated the same as no match at all.
            emitter.onSuccess(if (assetDocId == null || assetDocId.length == 0) AssetScanNotFound(scannedCode) else LocationFound(assetDocId, values.locationId))
        }
    }
}
