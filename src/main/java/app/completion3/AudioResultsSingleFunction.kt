/*
 * Wraps audio fetch results in a Single that emits the first local file path or fails.
 */
package app.completion3

import com.obmevia.sightplanlib.model.attachment.FetchResult
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

object AudioResultsSingleFunction : Function<List<FetchResult>, Single<Any>> {
    override fun apply(results: List<FetchResult>): Single<Any> {
        return Single.create(AttachmentResultSubscriber(results, 1))
    }
}
