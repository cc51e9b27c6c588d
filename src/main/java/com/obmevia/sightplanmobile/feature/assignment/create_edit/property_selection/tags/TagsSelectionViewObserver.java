/*
 * Feeds observed LiveData values into TagsSelectionView, with the selector choosing which of two
 * view methods receives each value.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public final class TagsSelectionViewObserver implements Observer {
    public final int selector;
    public final TagsSelectionView view;

    public TagsSelectionViewObserver(TagsSelectionView view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Selector 0 sends the value to updateResultTags as a List, and every other selector sends
        // it to updateDisplayedTags as an ArrayList. A value of any other type fails with
        // ClassCastException.
        switch (this.selector) {
            case 0:
                this.view.updateResultTags((List) value);
                return;
            default:
                this.view.updateDisplayedTags((ArrayList) value);
                return;
        }
    }
}
