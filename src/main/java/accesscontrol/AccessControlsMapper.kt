/*
 * Wraps each AccessControlsResponse in a Single whose source, AccessControlsSingleSource, turns it
 * into a UI state using the held view model when it is subscribed.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.AccessControlsResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

internal class AccessControlsMapper(
    private val viewModel: AccessControlViewModel,
    private val mode: Int
) : Function<Any, Any> {
    override fun apply(response: Any): Any {
        // Mode 0 uses the source's response-first constructor, which checks for an empty list or
        // pending codes; any other mode uses the view-model-first constructor, which always maps
        // the response straight to options.
        when (mode) {
            0 -> {
                val response2 = response as AccessControlsResponse
                val viewModel2 = viewModel
                return Single.create(
                    AccessControlsSingleSource(
                        response2,
                        viewModel2
                    )
                )
            }
            else -> {
                val response2 = response as AccessControlsResponse
                val viewModel2 = viewModel
                return Single.create(
                    AccessControlsSingleSource(
                        viewModel2,
                        response2
                    )
                )
            }
        }
    }
}
