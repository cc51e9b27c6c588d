/*
 * Row model for the rating picker list. It adds an isDefault flag to SingleSelectionSubnavItem and
 * returns itself as the click event object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters;

import android.graphics.drawable.Drawable;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.SingleSelectionSubnavItem;

public class RatingSelectionItem extends SingleSelectionSubnavItem<RatingSelectionItem> {
    public boolean isDefault;

    public RatingSelectionItem(String id, CharSequence title, Drawable leftImage) {
        super(id, title);
    }

    @Override
    public RatingSelectionItem getOnClickEventObject() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The cast below relies on super.equals having returned false for any object that isn't a
        // RatingSelectionItem.
        if (!super.equals(o)) return false;
        RatingSelectionItem that = (RatingSelectionItem) o;
        return isDefault == that.isDefault;
    }

    @Override
    public int hashCode() {
        // Yields only 0 or 1. Equal items share isDefault, so they share this hash, as equals
        // requires.
        return isDefault ? 1 : 0;
    }
}
