/*
 * Supplies the Single that turns an AccessControlsResponse into one UI state through the view
 * model, emitting a single success per subscription. The two public constructors differ only in
 * argument order, and that order picks the mode: response first gives mode 0, view model first
 * gives mode 1.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.AccessControlsResponse
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

internal class AccessControlsSingleSource private constructor(
    private val mode: Int,
    private val viewModel: AccessControlViewModel,
    private val response: AccessControlsResponse
) : SingleOnSubscribe<Any> {

    constructor(viewModel: AccessControlViewModel, response: AccessControlsResponse) : this(1, viewModel, response)

    constructor(response: AccessControlsResponse, viewModel: AccessControlViewModel) : this(0, viewModel, response)

    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (mode) {
            0 -> {
                val response = this.response
                val viewModel = this.viewModel
                // In mode 0 an empty list yields EmptyState.EMPTY; if any control has a
                // displayable code that still has no value, the view model computes the state;
                // otherwise options are built from the response.
                if (response.accessControls.isNotEmpty()) {
                    // An item with a displayable code subtype that has no value yet
                    val firstLoading = response.accessControls.firstOrNull {
                        it.hasSubtypeWithDisplayableCode() && it.details.value == null
                    }
                    if (firstLoading != null) {
                        emitter.onSuccess(viewModel.computeState())
                    } else {
                        emitter.onSuccess(ArrayItemsState(viewModel.accessCodeItemTransformer.toOptions(response)))
                    }
                } else {
                    emitter.onSuccess(EmptyState.EMPTY)
                }
            }
            else -> {
                val response = this.response
                val viewModel = this.viewModel
                // Mode 1 skips these checks and always builds options from the response.
                emitter.onSuccess(ArrayItemsState(viewModel.accessCodeItemTransformer.toOptions(response)))
            }
        }
    }
}
