package app.assignment.files2

import com.obmevia.sightplanlib.useCases.mapping.cartography.SwitchingCallback
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetViewIntentForLinkUseCase
import io.reactivex.rxjava3.core.Single

class GetViewIntentForLinkUseCaseImpl : GetViewIntentForLinkUseCase {

    override fun getViewIntentForLink(requestValues: GetViewIntentForLinkRequestValues): Single<Any> {
        // Nothing runs until subscription; each subscriber triggers its own SwitchingCallback run.
        return Single.create(SwitchingCallback(
            requestValues, 21))
    }

}
