/*
 * Single-selection subnav row for one workspace that also carries a legacyMapping string. Its
 * click event object is the item itself, so click handlers receive the whole item, including
 * legacyMapping.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.workspaces;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.SingleSelectionSubnavItem;

public class WorkSpaceSelectionItem extends SingleSelectionSubnavItem<WorkSpaceSelectionItem> {

    public String legacyMapping;

    public WorkSpaceSelectionItem(String id, CharSequence title, String legacyMapping) {
        super(id, title);
        this.legacyMapping = legacyMapping;
    }

    @Override
    public WorkSpaceSelectionItem getOnClickEventObject() {
        return this;
    }
}
