/*
 * Turns a list of cost items into Epoxy rows: header items become a title row and all other items
 * become cost rows keyed by their subtitle. Every row callback passes that subtitle as the journal
 * id to the ListItemListener. The controller also serves as each row's quantity listener, passing
 * typed quantities on to the same listener.
 */
package com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy

import app.costlist2.CostListItem as CostItem
import app.costlist2.HeaderCostItem

import android.view.View

import com.airbnb.epoxy.TypedEpoxyController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.cost.list.CostListItemInputListener

class CostListItemController(val listener: ListItemListener) :
        TypedEpoxyController<List<CostItem>>(),
        CostListItemInputListener {

    /**
     * Reorders the arguments: onQuantityUpdate("3", "J1") becomes onQuantityChanged("J1", "3").
     */
    override fun onQuantityUpdate(newQty: String, journalId: String) {
        listener.onQuantityChanged(journalId, newQty)
    }

    /**
     * Null data builds no models. Epoxy model ids must be unique within one build, so each
     * subtitle should appear once and only one header fits.
     */
    override fun buildModels(data: List<CostItem>?) {
        data?.forEach { item ->

            if (item is HeaderCostItem) {
                add(AnnotatedBottomSheetHeaderViewModel_()
                        .id("header")
                        .title(R.string.available_costs_header))
            } else {
                // The subtitle serves as model id, journal id and callback key, so a row's clicks
                // and typed quantity all identify the same cost.
                add(AnnotatedCostListItemViewModel_()
                        .id(item.subtitle)
                        .journalId(item.subtitle)
                        .costTitle(item.detail)
                        .costAmount(item.title)
                        .costSelected(item.isEnabled)
                        .editEnabled(item.isEditable)
                        .showMoreInfo(item.hasMoreInfo())
                        .showQuantitySection(item.hasQuantitySection())
                        .quantityText(item.quantityLabel)
                        .quantityMinMaxText(item.rangeLabel)
                        .quantityQtyText(item.countLabel)
                        .isMinQuantity(item.isExpanded)
                        .isMaxQuantity(item.isSelectable)
                        .quantityListener(this@CostListItemController)
                        .checkboxListener(View.OnClickListener { listener.onEditClick(item.subtitle) })
                        .titleContainerListener(View.OnClickListener { listener.onTitleClick(item.subtitle) })
                        .plusButtonClickListener(View.OnClickListener { listener.onPlusClick(item.subtitle) })
                        .minusButtonClickListener(View.OnClickListener { listener.onMinusClick(item.subtitle) })
                        .editClickListener(View.OnClickListener { listener.onEditClick(item.subtitle) })
                        .moreInfoClickListener(View.OnClickListener { listener.onMoreInfoClick(item.subtitle) }))
            }
        }
    }

    /**
     * Receives row events keyed by journal id; onQuantityChanged gets the digits-only string the
     * row produced.
     */
    interface ListItemListener {
        fun onMinusClick(journalId: String)
        fun onPlusClick(journalId: String)
        fun onEditClick(journalId: String)
        fun onTitleClick(journalId: String)
        fun onMoreInfoClick(journalId: String)
        fun onQuantityChanged(journalId: String, value: String)
    }
}
