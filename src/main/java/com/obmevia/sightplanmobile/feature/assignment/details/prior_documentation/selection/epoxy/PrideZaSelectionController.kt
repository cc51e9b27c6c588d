/*
 * Builds Epoxy models from a list of PrideZaListItem, which TypedEpoxyController passes to
 * buildModels when data is set. Each item type goes to its own row builder: project items become
 * selectable rows wired to the listener, while resident, place and closed-on items become two-line
 * rows. The informational rows use fixed ids, so the list should hold at most one of each to keep
 * Epoxy ids unique. Models are added in list order, and items of any other type add nothing.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.epoxy

import android.content.Context
import android.util.TypedValue

import app.epoxy.AnnotatedSingleSelectViewModel
import app.epoxy.rows.MaterialTwoLineViewModel
import app.models.UserAvatarFactory
import app.jaldetor.DateItem
import app.jaldetor.PlaceNameItem
import app.jaldetor.PrideZaListItem
import app.jaldetor.ProjectListItem
import app.jaldetor.UserItem

import com.airbnb.epoxy.TypedEpoxyController
import com.obmevia.sightplanmobile.R

/**
 * An Epoxy-Backed controller that displays data about a prior documentation project in a list of items.
 * The items being displayed are the selectable prior projects, the resident of the prior project,
 * the date the prior project was closed on, and the address of the prior project.
 */
class PrideZaSelectionController(
        private val listener: AnnotatedSingleSelectionListener,
        private val context: Context
) :
        TypedEpoxyController<List<PrideZaListItem>>() {

    /**
     * The avatar style is built from the user through UserAvatarFactory and shown as the row
     * image.
     */
    private fun residentRow(residentListItem: UserItem): MaterialTwoLineViewModel {
        val residentStyle = UserAvatarFactory.buildUserStyle(
                residentListItem.user, context)

        return MaterialTwoLineViewModel()
            .id("residentRow")
            .headerTextRes(R.string.resident)
            .userImage(residentStyle)
            .mainText(residentListItem.name)
            .mainTextColor(R.attr.textColorHighEm)
            .headerTextColor(R.attr.textColorHighEm)
    }

    private fun placeRow(placeListItem: PlaceNameItem): MaterialTwoLineViewModel {
        val paramsBuilder = placeListItem.placeIconParams
        val typedValue = TypedValue()
        // With resolveRefs true, resourceId holds the referenced resource, or 0 if the attribute
        // is not a reference.
        context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, typedValue, true)
        val placeIconColor = typedValue.resourceId

        // The return value is dropped, so the row uses paramsBuilder itself.
        paramsBuilder.setColorFilterResId(placeIconColor)

        return MaterialTwoLineViewModel()
            .id("placeModel")
            .headerTextRes(R.string.prior_address)
            .mainText(placeListItem.longFormPlaceName)
            .mainTextColor(R.attr.textColorHighEm)
            .headerTextColor(R.attr.textColorHighEm)
            .mediumImage(paramsBuilder)
    }

    private fun closedOnRow(closedOnListItem: DateItem): MaterialTwoLineViewModel {

        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, typedValue, true)
        val color = typedValue.resourceId

        // Unlike placeRow, the value returned by setColorFilterResId is what goes into the row.
        val imageRequestBuilder = closedOnListItem.imageDisplayParams.setColorFilterResId(color)

        return MaterialTwoLineViewModel()
            .id("closedOnRow")
            .headerTextRes(R.string.prior_closed)
            .mainText(closedOnListItem.dateDisplayString)
            .mainTextColor(R.attr.textColorHighEm)
            .headerTextColor(R.attr.textColorHighEm)
            .mediumImage(imageRequestBuilder)
    }

    private fun selectableItemRow(
        selectableListItem: ProjectListItem
    ): AnnotatedSingleSelectViewModel {
        // Both the model id and the selection id come from the project id, so a click reports the
        // same key Epoxy uses for the row.
        return AnnotatedSingleSelectViewModel()
            .id(selectableListItem.id)
            .selectionId(selectableListItem.id)
            .mainText(selectableListItem.dateDisplayString)
            .secondaryText(selectableListItem.residentDisplayString)
            .selectionListener(this.listener)
            .selectionState(selectableListItem.isSelected)
    }

    override fun buildModels(listItems: List<PrideZaListItem>) {
        for (listItem in listItems) {
            // A statement when needs no else; unmatched item types are skipped.
            when (listItem) {
                is ProjectListItem -> add(selectableItemRow(listItem))
                is PlaceNameItem -> add(placeRow(listItem))
                is UserItem -> add(residentRow(listItem))
                is DateItem -> add(closedOnRow(listItem))
            }
        }
    }
}
