/*
 * Mutable model for a switch row, read by RowSwitchViewHolder.bind, with equality and change
 * detection for list diffing. equals and hashCode use only id, topOffset, isInfoModel,
 * switchVisible and displayText, while ChangeDetector compares isInfoModel, displayText and
 * secondaryText.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.facebook.imageutils.UiHelpers;
import com.hannesdorfmann.adaptercommands.ItemChangedDetector;

public class RowSwitchViewModel {

	@Nullable
	public CharSequence secondaryText;
	public boolean switchEnabled;
	public boolean switchVisible;
	public boolean urgentSwitchEnabled;
	public boolean urgentSwitchVisible;
	public boolean isInfoModel;
	public boolean isUserRow;

	public CharSequence headerText;
	public CharSequence displayText;
	public CharSequence textHint;
	public Drawable iconDrawable;
    public boolean isPTERow;

	public int topOffset = 0;

	public String id;

	public RowSwitchViewModel(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RowSwitchViewModel that = (RowSwitchViewModel) o;

		// Fields other than these five, such as secondaryText, the urgent switch flags and the
		// icon, do not affect equality.
		if (!this.id.equals(that.id)) return false;
		if (this.topOffset != that.topOffset) return false;
		if (this.isInfoModel != that.isInfoModel) return false;
		if (this.switchVisible != that.switchVisible) return false;
		return UiHelpers.textEquals(
			this.displayText,
			that.displayText
		);
	}

	@Override
	public int hashCode() {
		int result = this.topOffset;
		// displayText is hashed through toString, so two texts with the same characters hash
		// alike, and a null text adds 0.
		result = 31 * result + id.toString().hashCode();
		result = 31 * result + (this.isInfoModel ? 1 : 0);
		result = 31 * result + (this.switchVisible ? 1 : 0);
		result = 31 * result + (this.displayText != null ? this.displayText.toString().hashCode() : 0);

		return result;
	}

	public static class ChangeDetector implements ItemChangedDetector<RowSwitchViewModel> {

		@Override
		public boolean hasChanged(
			Object item,
			Object object
		) {
			RowSwitchViewModel old = (RowSwitchViewModel) item;
			RowSwitchViewModel other = (RowSwitchViewModel) object;
			boolean isInfoModelSame = old.isInfoModel == other.isInfoModel;
			boolean displayTextSame = UiHelpers.textEquals(old.displayText, other.displayText);
			boolean secondaryTextSame = UiHelpers.textEquals(old.secondaryText, other.secondaryText);

			// Reports a change when any of the three compared fields differs, so a change to
			// secondaryText alone counts as a change even though equals ignores that field.
			return !isInfoModelSame || !displayTextSame || !secondaryTextSame;
		}
	}
}
