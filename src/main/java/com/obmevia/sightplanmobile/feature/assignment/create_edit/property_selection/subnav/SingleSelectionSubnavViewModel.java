/*
 * Declares the same public fields, constructor and rowId-based equality as
 * SingleSelectionSubnavItem, but as a separate type, so neither class is an instance of the other.
 * The adapter and view holder shown here take SingleSelectionSubnavItem.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav;

import androidx.annotation.Nullable;

import app.remotefetch.ImageRequestBuilder;

import app.ui.ringimage.RingStyle;

public abstract class SingleSelectionSubnavViewModel<T> {
    public final CharSequence mainTextDisplaySequence;
    public final String rowId;
    public ImageRequestBuilder rowIconParams;

    @Nullable
    public RingStyle userDisplayParams;
    public boolean isSelected;
    public CharSequence subheadingTextDisplaySequence;
    public boolean showRightSubnavigation;
    public boolean showEncircledRightSubnavigation;
    public boolean isTwoLineMaterialRow = false;
    public boolean isFalseMaterialRowIconSizeSmall = false;
    public boolean isFalseMaterialRowIconSizeLarge = false;

    public CharSequence headerDisplay;
    public int topOffset;

    public SingleSelectionSubnavViewModel(String quickSearchId, CharSequence valueDisplayText) {
        this.rowId = quickSearchId;
        this.mainTextDisplaySequence = valueDisplayText;
    }

    public abstract T getOnClickEventObject();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Different subclasses are never equal, even when their rowIds match.
        if (o == null || getClass() != o.getClass()) return false;

        SingleSelectionSubnavViewModel<?> that = (SingleSelectionSubnavViewModel<?>) o;

        // Only rowId decides equality; two null ids are equal, and hashCode uses 0 for a null id
        // to stay consistent with this.
        return rowId != null ? rowId.equals(that.rowId) : that.rowId == null;
    }

    @Override
    public int hashCode() {
        return rowId != null ? rowId.hashCode() : 0;
    }
}
