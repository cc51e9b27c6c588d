/*
 * Holds one selected item of any type in a final field.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav;

public class SingleSelectionSubnavSelectionEvent<T> {
    public final T selectionItem;

    public SingleSelectionSubnavSelectionEvent(T selectionItem) {
        this.selectionItem = selectionItem;
    }
}
