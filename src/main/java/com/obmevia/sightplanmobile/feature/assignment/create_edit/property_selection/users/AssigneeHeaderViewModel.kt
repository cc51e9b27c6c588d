/*
 * Epoxy model for a header row that shows a fixed title. Its holder looks up the text view that
 * bind fills in.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.obmevia.sightplanmobile.R

class AssigneeHeaderViewModel(modelId: String, val title: String) : EpoxyModelWithHolder<EpoxyAssigneeHeaderHolder>() {

    init {
        // The caller supplies the Epoxy id, for example the fixed teams header id.
        id(modelId)
    }

    override fun bind(holder: EpoxyAssigneeHeaderHolder) {
        // If bindView found no headerTextView, the safe call leaves the row without text.
        holder.headerTextView?.text = title
    }

    public override fun createNewHolder(parent: ViewParent): EpoxyAssigneeHeaderHolder {
        return EpoxyAssigneeHeaderHolder()
    }

    public override fun getDefaultLayout(): Int {
        return R.layout.epoxy_assignee_header_holder
    }
}
