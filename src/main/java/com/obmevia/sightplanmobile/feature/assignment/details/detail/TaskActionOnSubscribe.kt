package com.obmevia.sightplanmobile.feature.assignment.details.detail

import app.network.RestApiClient
import dallaRix.MultiCallbackHandler
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import timber.log.Timber

/**
 * Sends one assignment action of the detail screen to the server, chosen by [kind]: 0 claims the
 * assignment, 1 accepts it (urgent). The answer arrives as an ApiResult through ApiResponseEmitter,
 * like the decline call.
 */
class TaskActionOnSubscribe(
    private val fragment: TaskDetailFragment,
    private val kind: Int
) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val client = RestApiClient.getInstance()
        val progressItemId = fragment.getProgressItemId()
        val action = if (kind == 0) "claim" else "accept"
        // The path is appended directly, so baseUrl must end with "/".
        val url = String.format(
            client.service.baseUrl() + "api/v1/assignments/%s/" + action,
            progressItemId
        )
        Timber.v("Making Rest Call To %s", url)
        RestApiClient.newJsonRequest(url).let { requestBuilder ->
            RestApiClient.setJsonBody(requestBuilder, "{}")
            val request = requestBuilder.build()
            client.service
                .httpClient
                .newCall(request)
                .enqueue(MultiCallbackHandler(ApiResponseEmitter(emitter), 6))
        }
    }
}
