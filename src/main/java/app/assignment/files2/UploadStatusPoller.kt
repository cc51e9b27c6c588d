/*
 * Polls the upload statuses of one document. Each round waits the request's polling time. It then
 * maps the timer tick through a ChainedMapperFunction that carries a status request for the same
 * id. The timer-then-fetch round runs up to 30 times. Errors go to UploadStatusRetryHandler, which
 * either ends the stream or resubscribes after a delay. The file-wide suppression covers the
 * unchecked Function cast.
 */
@file:Suppress("UNCHECKED_CAST")

package app.assignment.files2

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.ObservableSource
import app.timetracking.ChainedMapperFunction
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetUploadStatusesUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PollForUploadStatusesUseCase
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class UploadStatusPoller(
    val getUploadStatusesUseCase: GetUploadStatusesUseCase
) : PollForUploadStatusesUseCase {

    override fun pollForUploadStatuses(requestValues: PollForUploadStatusesRequestValues): Observable<Any> {
        val getUploadStatusesRequestValues = GetUploadStatusRequestValues(requestValues.targetDocId)
        // retryWhen wraps the repeated chain, so each resubscription after a recovered error
        // starts the 30-round count over.
        return Observable.timer(requestValues.pollingTime, TimeUnit.SECONDS)
            .flatMap(ChainedMapperFunction(22, this, getUploadStatusesRequestValues) as Function<Long, ObservableSource<Any>>)
            .repeat(30)
            .retryWhen(UploadStatusRetryHandler(this))
    }

}
