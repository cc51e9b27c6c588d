/*
 * Shows a vertical list of selectable users and teams for an assignment, built by an Epoxy
 * controller that reads from DatabaseManager. The static inflate() inflates the layout. During
 * that inflation onFinishInflate finds the RecyclerView and gives it a LinearLayoutManager.
 * inflate() then calls setInitialData, which builds the controller with the location, assignor and
 * filter flags, preselects a user and a team, and attaches the controller's adapter. So
 * setInitialData must not run before inflation has finished. postIfNoSelection lets the host ask
 * the list to announce an empty resident selection over the EventBus. Detaching from the window
 * removes the adapter.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyControllerAdapter;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.user.SPUser;

import com.obmevia.sightplanmobile.R;
import org.greenrobot.eventbus.EventBus;

import app.database2.DatabaseManager;

public class UserSelectionListView extends FrameLayout {

	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private EpoxyUserSelectionController epoxyUserSelectionController;
	/**
	 * Stored by setInitialData. postIfNoSelection reads it to decide whether a missing selection
	 * matters.
	 */
	private boolean asResident;

	public UserSelectionListView(@NonNull Context context) {
		super(context);
	}

	public UserSelectionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSelectionListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The layout is inflated with attachToRoot false, so the caller must add the returned view to
	 * container itself. setInitialData takes asResident before selectedId, which is the reverse of
	 * this method's parameter order.
	 */
	public static UserSelectionListView inflate(LayoutInflater inflater, ViewGroup container, SPLocation selectedLocation, SPUser assignor, String selectedId, boolean asResident, boolean IncludeResidentsAsUsers, boolean includeTeams, String workspaceId, String teamId, boolean hideTeamSelection, boolean hideSelectedLocationCheckbox) {
		UserSelectionListView userSelectionListView = (UserSelectionListView) inflater.inflate(R.layout.user_selection_list_view_inflate, container, false);
		userSelectionListView.setInitialData(selectedLocation, assignor, asResident, selectedId, IncludeResidentsAsUsers, includeTeams, workspaceId, teamId, hideTeamSelection, hideSelectedLocationCheckbox);
		return userSelectionListView;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		Context context = getContext();
		recyclerView = findViewById(R.id.user_selection_list_view_find_view_by_id);

		layoutManager = new LinearLayoutManager(context);

		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	public void onDetachedFromWindow() {
		// Removing the adapter unhooks the controller's adapter from the RecyclerView while the
		// view is off screen.
		recyclerView.setAdapter(null);
		super.onDetachedFromWindow();
	}

	/**
	 * Acts only in resident mode, when the controller reports no current selected model. In that
	 * mode setInitialData must already have run, because the controller field is set there.
	 */
	public void postIfNoSelection() {
		if (this.asResident) {
			// A null model passes the cast, which is the case this method reports. A non-null
			// model must be a UserViewModel.
			UserViewModel uvm = (UserViewModel) this.epoxyUserSelectionController.getCurrentSelectedModel();
			if (uvm == null) {
				EventBus.getDefault().post(new NoUserSelectedEvent());
			}
		}
	}

	public void setInitialData(SPLocation selectedLocation, SPUser assignor, boolean asResident, String selectedId, boolean includeResidentsAsUsers, boolean includeTeams, String workspaceId, String teamId, boolean hideTeamSelection, boolean hideSelectedLocationCheckbox) {

		// Initialize list
		this.asResident = asResident;
		// Each call builds a fresh controller and replaces any earlier one. teamId is not a
		// constructor argument; it is applied through setSelectedTeamId just below.
		epoxyUserSelectionController = new EpoxyUserSelectionController(getContext(), DatabaseManager.getInstance(), asResident, assignor, selectedLocation, includeResidentsAsUsers, includeTeams, workspaceId, hideTeamSelection, hideSelectedLocationCheckbox);
		epoxyUserSelectionController.setSelectedUserId(selectedId);
		epoxyUserSelectionController.setSelectedTeamId(teamId);
		// The suppression silences the nullness warning on the adapter returned by the controller.
		@SuppressWarnings("ConstantConditions") EpoxyControllerAdapter currentAdapter = epoxyUserSelectionController.getAdapter();
		recyclerView.setAdapter(currentAdapter);
	}
}
