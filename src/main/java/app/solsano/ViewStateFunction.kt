/*
 * Wraps the view-state builder as an RxJava Function so that list data can be flatMapped into a
 * view state, with the fragment's canCancel flag carried along.
 */
package app.solsano

import app.jaldetor.PrideZaState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

internal class ViewStateFunction(
    private val repository: PrideZaSelectionRepository,
    private val canCancel: Boolean
) :
        Function<PrideZaState, Single<PrideZaViewState>> {
            override fun apply(
                listItemBuilderData: PrideZaState
            ): Single<PrideZaViewState> =
                    repository.viewStateBuilder.buildViewState(listItemBuilderData, canCancel)
        }
