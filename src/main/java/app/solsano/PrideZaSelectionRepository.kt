/*
 * Bundles what the selection screen needs: the remote source, the list mapper that holds the
 * fetched list and the current selection, the view-state builder and a store of per-project user
 * choices. It builds the fallback view state shown after failures, and it turns a finished
 * selection into a stored record for the current project.
 */
package app.solsano

import app.solsano.SimpleBottomButtonViewData as BottomButtonViewData
import app.solsano.models.PrideZaUtils
import app.jaldetor.PriorProjectListMapper
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.prior_documentation.PrideZaUserViewData
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary
import com.obmevia.sightplanmobile.R
import prior.documentation.PrideZaRepository
import prior.documentation.PrideZaUserViewStore

class PrideZaSelectionRepository(
    val remoteDataSource: PrideZaRepository,
    val listItemBuilder: PriorProjectListMapper,
    val viewStateBuilder: PrideZaViewStateBuilder,
    private val userViewDataSource: PrideZaUserViewStore
) {

    /**
     * Fallback state posted by the failure consumers: no rows and selection mode NONE, with the
     * button's text colour resolved from a theme attribute.
     */
    fun createDefaultViewState(): PrideZaViewState {
        val themedContext = viewStateBuilder.context
        val typedValue = android.util.TypedValue()
        themedContext.theme.resolveAttribute(R.attr.pride_za_selection_repository_resolve_attribute, typedValue, true)
        val buttonViewData = BottomButtonViewData(R.string.pride_za_selection_repository_bottom_button_view_data, R.drawable.pride_za_selection_repository_bottom_button_view_data, true, typedValue.resourceId, false)
        return PrideZaViewState(
            emptyList(),
            R.string.state_change_observer_make,
            false,
            false,
            buttonViewData,
            true,
            null,
            false,
            true,
            SelectionCount.NONE
        )
    }

    /**
     * The mode must be the one shown when the user confirmed. Callers pass it right after a
     * successful pick.
     */
    fun saveUserSelection(currentProjectId: String, selectionMode: SelectionCount?) {
        // Ignore the user if they didn't make a selection
        if (selectionMode == null) return

        // Clear the user's selection if they have selected NONE
        if (selectionMode == SelectionCount.NONE) {
            // NONE writes an explicit empty record with a zero count, so any earlier choice for
            // this project is overwritten.
            userViewDataSource.saveUserViewData(
                currentProjectId,
                PrideZaUserViewData(
                    selectedPriorProjectId = null,
                    possiblePriorProjectIds = emptyList(),
                    priorProjectCount = 0
                )
            )
        } else {
            // Don't save if we have not cache the SPPriorSummary for this project
            val solsaNoSummary = ModelProvider.modelForId(
                PrideZaUtils.solsaNoSummaryKey(currentProjectId)
            ) as? SPPriorSummary ?: return

            // Don't save if we don't have any selected prior project ID
            val selectedPriorProjectId = listItemBuilder.selectedProjectId
                ?: return

            // Don't save if we don't know the current applied prior docs count
            val appliedCount = solsaNoSummary.priorDocsCount ?: return

            // With a fetched list the ids come from its projects and skip null entries, so [A,
            // null, B] gives [A, B]. A list with no projects gives an empty list, and with no list
            // at all only the selected id is kept.
            val allowedIds = listItemBuilder.listResponse?.let { response ->
                response.projects?.mapNotNull {
                    it?.id
                } ?: emptyList()
            } ?: listOfNotNull(
                listItemBuilder.selectedProjectId
            )

            // Save user selection
            userViewDataSource.saveUserViewData(
                currentProjectId,
                PrideZaUserViewData(
                    selectedPriorProjectId = selectedPriorProjectId,
                    possiblePriorProjectIds = allowedIds,
                    priorProjectCount = appliedCount
                )
            )
        }
    }
}
