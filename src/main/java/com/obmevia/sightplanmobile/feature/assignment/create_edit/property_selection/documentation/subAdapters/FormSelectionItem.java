/*
 * Row model for the form picker list; it passes only its id and title to SingleSelectionSubnavItem
 * and returns itself as the click event object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters;

import android.graphics.drawable.Drawable;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.SingleSelectionSubnavItem;

public class FormSelectionItem extends SingleSelectionSubnavItem<FormSelectionItem> {
    public FormSelectionItem(String id, CharSequence title, Drawable leftImage) {
        super(id, title);
    }

    @Override
    public FormSelectionItem getOnClickEventObject() {
        return this;
    }
}
