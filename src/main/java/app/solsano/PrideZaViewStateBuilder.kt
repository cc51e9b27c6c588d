package app.solsano

import android.content.Context
import android.util.TypedValue
import app.jaldetor.PrideZaState
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.core.Single

/**
 * Builds the prior-documentation selection dialog's view states (PrideZaSelectionRepository;
 * ViewStateFunction). [context] is the themed context the button colours are resolved in, as the
 * fragment's loading state and the repository's default state do.
 */
class PrideZaViewStateBuilder(val context: Context) {

    /** The listed prior projects: the list shows, the button applies the selection. */
    fun buildViewState(state: PrideZaState, canCancel: Boolean): Single<PrideZaViewState> =
        Single.fromCallable {
            PrideZaViewState(
                state.listItems,
                R.string.title_prior_documentations,
                canCancel,
                state.isRefreshing,
                buttonData(R.string.done, !state.isRefreshing, state.isRefreshing),
                true,
                null,
                false,
                canCancel,
                state.prideZaResult
            )
        }

    /** No prior documentation for the project: an empty list and a button that just closes. */
    fun buildEmptyViewState(canCancel: Boolean): PrideZaViewState =
        PrideZaViewState(
            emptyList(),
            R.string.title_prior_documentations,
            canCancel,
            false,
            buttonData(R.string.done, true, false),
            false,
            null,
            false,
            canCancel,
            SelectionCount.NONE
        )

    private fun buttonData(textRes: Int, enabled: Boolean, loading: Boolean): SimpleBottomButtonViewData {
        val typedValue = TypedValue()
        // The same button text colour attribute the repository's default state resolves.
        context.theme.resolveAttribute(R.attr.pride_za_selection_repository_resolve_attribute, typedValue, true)
        return SimpleBottomButtonViewData(textRes, R.drawable.pride_za_selection_repository_bottom_button_view_data, enabled, typedValue.resourceId, loading)
    }
}
