/*
 * Wraps photo fetch results in a Single that emits AttachmentMediaData once all three image
 * variants have paths.
 */
package app.completion3

import com.obmevia.sightplanlib.model.attachment.FetchResult
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

object PhotoResultsSingleFunction : Function<List<FetchResult>, Single<Any>> {
    override fun apply(results: List<FetchResult>): Single<Any> {
        return Single.create(AttachmentResultSubscriber(results, 0))
    }
}
