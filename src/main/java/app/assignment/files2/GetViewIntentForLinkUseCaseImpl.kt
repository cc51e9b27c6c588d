package app.assignment.files2

import android.content.Intent
import com.obmevia.sightplanlib.model.attachment.factories.SPLinkAttachment
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetViewIntentForLinkUseCase
import io.reactivex.rxjava3.core.Single

class GetViewIntentForLinkUseCaseImpl : GetViewIntentForLinkUseCase {

    override fun getViewIntentForLink(requestValues: GetViewIntentForLinkRequestValues): Single<Intent> {
        // Nothing runs until subscription. The link attachment's stored URL is opened in any app
        // that can show it; a missing attachment or link fails the Single.
        return Single.fromCallable {
            val baseId = requestValues.baseAttachmentId
                ?: throw IllegalStateException("No attachment id for the link")
            val link = SPLinkAttachment.getOriginalVariantForBaseId(baseId)?.linkUri
                ?: throw IllegalStateException("No link stored for attachment $baseId")
            Intent(Intent.ACTION_VIEW, link)
        }
    }

}
