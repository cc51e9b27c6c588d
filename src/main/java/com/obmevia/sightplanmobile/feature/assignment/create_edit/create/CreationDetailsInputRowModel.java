/*
 * Describes one row of the task-creation details list: its display kind, texts, icon requests,
 * placeholder data and layout flags, plus the pending task it belongs to. Identity for equals and
 * hashCode rests on rowIdentifier alone. ChangeDetector decides whether a row with that identity
 * needs redrawing by comparing four values: row id, section id, main text and placeholder text.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create;

import androidx.annotation.Nullable;

import com.facebook.imageutils.UiHelpers;
import com.hannesdorfmann.adaptercommands.ItemChangedDetector;
import com.obmevia.sightplanlib.model.project.Placeholder;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel;

import app.remotefetch.ImageRequestBuilder;

import java.util.List;

public class CreationDetailsInputRowModel {

    public enum Type {
        Normal,
        Header,
        OnScreenEditable,
        Info
    }

    public Type type = Type.Normal;

    public @Nullable CharSequence headerText;
    public CharSequence mainText, placeholderText;

    public ImageRequestBuilder rowIconParams;
    public ImageRequestBuilder rightAccessoryParams;

    public Placeholder placeholder;
    public List<String> placeholderRestrictions;
    /**
     * These flags are boxed Booleans that start at false but can be assigned null, and unboxing a
     * null one throws NullPointerException.
     */
    public Boolean isPlaceholder = false;
    public Boolean nonEditablePlaceOrAssignee = false;

    public boolean isUserRow = false;
    public boolean useEnlargedView = false;
    public boolean useMediumView = false;
    public int topOffset = 0;

    public final String rowIdentifier;
    final String sectionIdentifier;

    public final TaskCreationPendingTaskModel pendingTaskModel;

    public CreationDetailsInputRowModel(String rowIdentifier, String sectionIdentifier, TaskCreationPendingTaskModel pendingTaskModel) {
        this.rowIdentifier = rowIdentifier;
        this.sectionIdentifier = sectionIdentifier;
        this.pendingTaskModel = pendingTaskModel;
    }

    /**
     * Two rows are equal when their rowIdentifier values match, with two nulls also counting as a
     * match. Type, texts and section are ignored, and hashCode uses the same single field so that
     * equal rows hash alike.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CreationDetailsInputRowModel that = (CreationDetailsInputRowModel) o;
        return rowIdentifier != null ? rowIdentifier.equals(that.rowIdentifier) : that.rowIdentifier == null;
    }

    @Override public int hashCode() {
        return rowIdentifier != null ? rowIdentifier.hashCode() : 0;
    }

    public static class ChangeDetector implements ItemChangedDetector<CreationDetailsInputRowModel> {

        /**
         * Returns true when any of the four compared values differ. Icons, type, flags and offsets
         * are not compared, so a row whose only change is its rowIconParams reports unchanged.
         * Both arguments are cast without a check and must be CreationDetailsInputRowModel
         * instances.
         */
        @Override
        public boolean hasChanged(Object item, Object object) {
            CreationDetailsInputRowModel oldItem = (CreationDetailsInputRowModel) item;
            CreationDetailsInputRowModel newItem = (CreationDetailsInputRowModel) object;
            boolean sameRowId = UiHelpers.areEqual(oldItem.rowIdentifier, newItem.rowIdentifier);
            boolean sameSectionId = UiHelpers.areEqual(oldItem.sectionIdentifier, newItem.sectionIdentifier);
            boolean sameText = UiHelpers.textEquals(oldItem.mainText, newItem.mainText);
            boolean samePlaceholderText = UiHelpers.textEquals(oldItem.placeholderText, newItem.placeholderText);

            return !(sameRowId && sameSectionId && sameText && samePlaceholderText);
        }
    }
}
