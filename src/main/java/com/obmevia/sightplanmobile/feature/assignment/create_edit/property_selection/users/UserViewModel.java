/*
 * One Epoxy row in the assignee list: a user, a team, or the row whose id is "unassigned". The
 * creator fills the display data into public fields. bind hands the model to a
 * MaterialRowSelectableHolder, which pulls text, image, ring style, selection, icon size, row mode
 * and subnavigation mode through the EpoxyHolderModelMaterialRowSelectable getters. A row click
 * posts the model itself on the EventBus. A subnavigation click posts a team drill-in event, but
 * only for team rows. rowId is both the Epoxy id and the value that picks the compact layout for
 * the "unassigned" row.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users;

import app.status.MaterialRowSelectableHolder;
import app.status.RowIconSize;
import app.status.RowMode;
import app.status.SubnavigationMode;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.obmevia.sightplanlib.model.search.QueryRetriever;
import com.obmevia.sightplanlib.model.search.Queryable;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.teams.AssigneeSelectionTeamSubNavEvent;
import com.obmevia.sightplanmobile.sharedui.EpoxyHolderModelMaterialRowSelectable;

import app.remotefetch.ImageRequestBuilder;

import java.io.Serializable;

import app.ui.ringimage.RingStyle;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class UserViewModel extends EpoxyModelWithHolder implements QueryRetriever, EpoxyHolderModelMaterialRowSelectable, Serializable {

	/**
	 * Final and set once in the constructor. It is also the value passed to id(...).
	 */
	public final String rowId;
	public final CharSequence mainTextDisplaySequence;
	public final String sortString;
	public final boolean isCurrentUser;
	public final boolean isResident;
	public final boolean openedFromPlaceholder;
	@Nullable
	public RingStyle userDisplayParams;
	/**
	 * Mutable selection flag, reported to the holder through getIsSelected.
	 */
	public boolean isSelected;
	public Queryable queryable;
	public CharSequence headerDisplay;
	public int topOffset;
	public CharSequence subheadingTextDisplaySequence;
	public ImageRequestBuilder rowIconParams;
	public boolean showRightSubnavigation;
	public boolean showEncircledRightSubnavigation;
	public boolean isTwoLineMaterialRow = false;
	public boolean isFalseMaterialRowIconSizeLarge = false;
	public boolean isTeam;
	public boolean isTeamMember;
	public String associatedResidentPlace;



	public UserViewModel(String rowId, CharSequence mainTextDisplaySequence, String sortString, boolean isCurrentUser, boolean isResident, boolean openedFromPlaceholder, boolean isTeam, boolean isTeamMember) {
		// Gives Epoxy a stable id, which it uses to match this row across model rebuilds.
		id(rowId);
		this.rowId = rowId;
		this.mainTextDisplaySequence = mainTextDisplaySequence;
		this.sortString = sortString;
		this.isCurrentUser = isCurrentUser;
		this.isResident = isResident;
		this.openedFromPlaceholder = openedFromPlaceholder;
		this.isTeam = isTeam;
		this.isTeamMember = isTeamMember;
	}

	@Override
	public void bind(EpoxyHolder holder) {
		// Both generic overloads cast to the holder type that createNewHolder supplies. A holder
		// of any other type would throw ClassCastException.
		bind((MaterialRowSelectableHolder) holder);
	}

	@Override
	public void bind(Object holder) {
		bind((MaterialRowSelectableHolder) holder);
	}

	@Override
	public MaterialRowSelectableHolder createNewHolder(ViewParent parent) {
		return new MaterialRowSelectableHolder();
	}

	public void bind(MaterialRowSelectableHolder holder) {
		// The holder reads all its display values back through this model's getters.
		holder.bindModel(this);
	}

	@Override
	public int getDefaultLayout() {
		return R.layout.user_view_model;
	}

	@Override
	public void setQueryables(Queryable queryables) {
		this.queryable = queryables;
	}

	@Override
	public Queryable getQueryables() {
		return queryable;
	}

	@NonNull
	public String getRowId() {
		return rowId;
	}

	@Override
	public void onRowClicked() {
		// Posts the model object itself, so subscribers can read rowId, isResident and the other
		// fields from the event.
		EventBus.getDefault().post(this);
	}

	@Override
	public void onSubnavigationClicked() {
		// Matches getSubnavigationMode, which returns a drill-in mode only for teams. For users
		// this branch just logs an error.
		if (isTeam) {
			EventBus.getDefault().post(new AssigneeSelectionTeamSubNavEvent(rowId, mainTextDisplaySequence.toString()));
		} else {
			Timber.e("There is no sub-navigation available for users in assignee selection!");
		}
	}

	@Override
	public RowIconSize getRowIconSize() {
		// The "unassigned" row gets a FalseLarge icon here and one-line mode below. For example, a
		// user row with id "u1" gets Normal and TwoLine.
		if (com.facebook.imageutils.UiHelpers.areEqual(rowId, "unassigned")) {
			return RowIconSize.FalseLarge;
		} else {
			return RowIconSize.Normal;
		}
	}

	@Override
	public RowMode getRowMode() {
		if (com.facebook.imageutils.UiHelpers.areEqual(rowId, "unassigned")) {
			return RowMode.OneLine;
		} else {
			return RowMode.TwoLine;
		}
	}

	@Override
	public boolean getIsSelected() {
		return isSelected;
	}

	@NonNull
	@Override
	public CharSequence getMainTextDisplaySequence() {
		return mainTextDisplaySequence;
	}

	@Nullable
	@Override
	public CharSequence getSubheadingTextDisplaySequence() {
		return subheadingTextDisplaySequence;
	}

	@Nullable
	@Override
	public ImageRequestBuilder getImageParams() {
		return rowIconParams;
	}

	@Nullable
	@Override
	public RingStyle getUserDisplayParams() {
		return userDisplayParams;
	}

	@Override
	public SubnavigationMode getSubnavigationMode() {
		// Teams can be both selected and opened. All other rows have no subnavigation.
		if (isTeam) {
			return SubnavigationMode.SelectableAndDrillIn;
		} else {
			return SubnavigationMode.None;
		}
	}

}
