/*
 * Holder that finds the header text view once, when its view is bound, for AssigneeHeaderViewModel
 * to fill.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.obmevia.sightplanmobile.R

class EpoxyAssigneeHeaderHolder : EpoxyHolder() {
    var headerTextView: TextView? = null

    /**
     * The field stays null if the layout lacks this id.
     */
    public override fun bindView(itemView: View) {
        headerTextView = itemView.findViewById(R.id.headerTextView)
    }

}
