/*
 * Routes Rx results and updates into AccessControlViewModel. Modes 0 and 2 push a finished UI
 * state, modes 1 and 3 pass a Throwable to its error handler, and any other mode reacts to a
 * TaskDetailAccessControlsUpdate by checking the state currently held in stateSubject. Reloads
 * clear the view model's disposables before calling checkAccessAndLoad, so subscriptions from the
 * earlier load are disposed first.
 */
package accesscontrol

import app.network.ConnectionState
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlsUpdate
import io.reactivex.rxjava3.functions.Consumer

internal class AccessControlsObserver(
    private val viewModel: AccessControlViewModel,
    private val mode: Int
) : Consumer<Any> {
    override fun accept(update: Any) {
        when (mode) {
            0 -> {
                val state = update as TaskDetailAccessControlUIState
                viewModel.emitState(state)
            }
            1 -> {
                val e = update as Throwable
                viewModel.handleError(e)
            }
            2 -> {
                val state = update as TaskDetailAccessControlUIState
                viewModel.emitState(state)
            }
            3 -> {
                val e = update as Throwable
                viewModel.handleError(e)
            }
            else -> {
                val u = update as TaskDetailAccessControlsUpdate
                val vm = viewModel
                val d = vm.accessCodeItemTransformer
                val compositeDisposable = vm.disposables
                val stateSubject = vm.stateSubject
                // A network change: on reconnect, a loaded item state is recomputed and an item
                // list state triggers a full reload; on disconnect, only a prompt state is
                // replaced with a retry option.
                if (u is NetworkUpdate) {
                    if (u.state == ConnectionState.CONNECTED) {
                        val currentState = stateSubject.value
                        if (currentState is LoadedItemState) {
                            vm.emitState(vm.computeState())
                        } else if (currentState is ItemListState) {
                            val pId = vm.progressItemId
                            // The progress item is looked up by the stored id and cast, so that id
                            // must resolve to an SPProgressItem or the cast throws.
                            val progressItem = ModelProvider.modelForId(pId) as SPProgressItem
                            // Disposing the earlier subscriptions here means their results are not
                            // delivered once the new load has started.
                            compositeDisposable.clear()
                            vm.checkAccessAndLoad(progressItem)
                        }
                    } else {
                        val currentState = stateSubject.value
                        if (currentState is PromptState) {
                            val retryOption = d.buildRetryOption()
                            vm.emitState(LoadedItemState(retryOption))
                        }
                    }
                } else if (u is PermissionsUpdate) {
                    // Regained permission recomputes a no-permission state or reloads from a full
                    // item list; lost permission swaps array, list or prompt states for the access
                    // option and leaves any other state unchanged.
                    if (u.canViewAccessControls) {
                        val currentState = stateSubject.value
                        if (currentState is NoPermissionState) {
                            vm.emitState(vm.computeState())
                        } else if (currentState is ItemListFullState) {
                            val pId = vm.progressItemId
                            val progressItem = ModelProvider.modelForId(pId) as SPProgressItem
                            compositeDisposable.clear()
                            vm.checkAccessAndLoad(progressItem)
                        }
                    } else {
                        val currentState = stateSubject.value
                        if (currentState is ArrayItemsState || currentState is ListState || currentState is PromptState) {
                            val accessOption = d.buildAccessOption()
                            vm.emitState(NoPermissionState(accessOption))
                        }
                    }
                } else if (u is PlaceUpdate) {
                    // A place change carries its own progress item, so it reloads without looking
                    // up the stored id.
                    val progressItem = u.progressItem
                    compositeDisposable.clear()
                    vm.checkAccessAndLoad(progressItem)
                }
            }
        }
    }
}
