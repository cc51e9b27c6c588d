/*
 * Wraps an EmptyListState as an Epoxy row on the no_results_view layout; the state is fixed at
 * construction and handed whole to the view on bind.
 */
package emptystate

import app.emptystate.EmptyListState
import com.airbnb.epoxy.EpoxyModel
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView

/**
 * One list row showing the empty-list view for [state]; its id comes from the title.
 */
class AddCommentModel(private val state: EmptyListState) : EpoxyModel<EmptyListView>() {

    init {
        // Two models whose titles read the same, or are both null, get the same id.
        id("empty_state", state.titleText?.toString() ?: "")
    }

    override fun getDefaultLayout(): Int = R.layout.no_results_view

    override fun bind(view: EmptyListView) {
        view.bindEmptyState(state)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddCommentModel || !super.equals(other)) return false
        return state == other.state
    }

    override fun hashCode(): Int = 31 * super.hashCode() + state.hashCode()
}
