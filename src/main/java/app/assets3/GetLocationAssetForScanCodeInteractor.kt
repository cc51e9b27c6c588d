/*
 * Looks up a location asset from a scanned code through a Single whose work is done by an
 * AttachmentLookupSubscriber given selector 1, this interactor and the request.
 */
package app.assets3

import app.attachment.upload.AttachmentLookupSubscriber
import app.database2.UserDatabaseManager
import app.support.MiscUtils
import com.obmevia.sightplanmobile.assets.usecase.GetLocationAssetForScanCodeUseCase
import io.reactivex.rxjava3.core.Single

class GetLocationAssetForScanCodeInteractor(val databaseHandler: UserDatabaseManager, val locationAssetQuerier: MiscUtils) : GetLocationAssetForScanCodeUseCase {
    /**
     * Nothing runs until the returned Single is subscribed, and each subscription runs the same
     * subscriber again.
     */
    fun execute(requestValues: GetLocationAssetForScanRequestValues): Single<Any> {
        return Single.create(AttachmentLookupSubscriber(1, this, requestValues))
    }
}
