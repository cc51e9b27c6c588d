/*
 * Shows a single-selection list of workspaces fed by a WorkSpaceSelectionProvider. onFinishInflate
 * finds the RecyclerView and the loading spinner and hides the spinner. configureProvider then
 * creates the provider with this view as its update listener, sets the initial selection, wraps
 * the provider in a SingleSelectionSubnavAdapter and attaches that adapter. The provider pushes
 * each new list back through onNewList, which forwards it to the adapter. So configureProvider has
 * to run before the provider delivers its first list.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.workspaces;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.SingleSelectionSubnavAdapter;

import java.util.List;

public class WorkSpaceSelectionListView extends FrameLayout implements RecyclerViewAdapterBaseProvider.UpdateListener<WorkSpaceSelectionItem> {

    private RecyclerView recyclerView;
    private ProgressBar loadingSpinner;
    private SingleSelectionSubnavAdapter<WorkSpaceSelectionItem, WorkSpaceSelectionProvider> currentAdapter;
    private WorkSpaceSelectionProvider workSpaceSelectionProvider;

    public WorkSpaceSelectionListView(@NonNull Context context) {
        super(context);
    }

    public WorkSpaceSelectionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkSpaceSelectionListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.work_space_selection_list_view_find_view_by_id_2);
        loadingSpinner = findViewById(R.id.work_space_selection_list_view_find_view_by_id);
        // Hidden at inflation. Nothing in this class shows it again.
        loadingSpinner.setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching clears the adapter from the RecyclerView.
        recyclerView.setAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onNewList(List<WorkSpaceSelectionItem> list, List<AdapterCommand> list1) {
        // Passes the new items and their adapter commands straight to the adapter. currentAdapter
        // is null until configureProvider has run.
        currentAdapter.onNewList(list, list1);
    }

    @Override
    public void onNoItemsToDisplay() {
    }

    /**
     * Calling this again builds a new provider and a new adapter and replaces the previous ones.
     */
    public void configureProvider(String legacyId, String idToUse, boolean includeUnassigned) {

        // The provider is created first because the adapter is built around it. Passing this
        // registers the view for onNewList.
        workSpaceSelectionProvider = new WorkSpaceSelectionProvider(this, getContext(), legacyId);
        workSpaceSelectionProvider.setSelectionState(idToUse, includeUnassigned);

        currentAdapter = new SingleSelectionSubnavAdapter<>(workSpaceSelectionProvider);

        // The RecyclerView gets its layout manager here rather than at inflation, so it has none
        // until this method runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(currentAdapter);
    }
}
