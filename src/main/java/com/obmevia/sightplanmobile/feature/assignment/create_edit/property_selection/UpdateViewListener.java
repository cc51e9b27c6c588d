/*
 * Callback asking to refresh the item at a position, with a check flag.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection;

public interface UpdateViewListener {
    void updateView(int position, boolean shouldCheck);
}
