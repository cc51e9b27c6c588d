/*
 * Builds a single-choice, two-line row for one resident group, whose rowId is expected to be a
 * status name. The init block picks the subheading from that status. The object posted on click is
 * the row itself, which ResidentSelectionController receives over EventBus and reads for its
 * rowId.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import android.content.Context
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.SingleSelectionSubnavItem

class ResidentSelectionItem(context: Context, rowId: String, mainTextDisplaySequence: CharSequence) :
    SingleSelectionSubnavItem<ResidentSelectionItem>(
        rowId,
        mainTextDisplaySequence
    ) {

        init {

            // Starts as two lines. NO_RESIDENT switches this off and uses its own status name as
            // the subheading. A rowId that matches no status gets a null subheading.
            isTwoLineMaterialRow = true
            subheadingTextDisplaySequence = when(rowId){
                (PriorProjectResident.Status.PAST.name) -> {
                    context.getString(R.string.moved_out)
                }
                (PriorProjectResident.Status.FUTURE.name) -> {
                    context.getString(R.string.moving_in)
                }
                (PriorProjectResident.Status.CURRENT.name) -> {
                    context.getString(R.string.immediate_documentation)
                }
                (PriorProjectResident.Status.NO_RESIDENT.name) -> {
                    isTwoLineMaterialRow = false
                    PriorProjectResident.Status.NO_RESIDENT.name
                }
                else -> {
                    null
                }
            }

        }

    /**
     * Returning the row itself lets the subscriber read rowId without a separate event type.
     */
    override fun getOnClickEventObject(): ResidentSelectionItem {
        return this
    }


}
