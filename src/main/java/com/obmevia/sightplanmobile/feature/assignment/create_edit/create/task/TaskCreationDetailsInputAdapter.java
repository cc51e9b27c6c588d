/*
 * Builds the input sections of the task details screen as one compositing RecyclerView adapter.
 * The constructor always creates the description, main details and asset details components. It
 * creates a tags component only when the current location has tags enabled and the user holds a
 * tag permission. It creates a resident-reported component in every mode except Task_Edit. The
 * components are handed to the compositor only when the adapter is attached to a RecyclerView.
 * Dismissal events from the appointment preference picker are forwarded to the resident-reported
 * component.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.compositor.CompositingAdapter;

import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.tags.TagUtilsKt;
import com.obmevia.sightplanlib.model.user.Permission;
import com.obmevia.sightplanlib.model.user.SPUserManager;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetDetailsAdapterComponent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.DescriptionAdapterComponent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsAdapterComponent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection.ResidentReportedAdapterComponent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag.TagsAdapterComponent;

import timber.log.Timber;

public class TaskCreationDetailsInputAdapter extends CompositingAdapter {

    private final Context context;
    private final AssignmentOpenMode taskAssignmentOpenMode;

    private final DescriptionAdapterComponent descriptionAdapter;
    private final MainDetailsAdapterComponent mainDetailsAdapter;
    private AssetDetailsAdapterComponent assetDetailsAdapter;
    /**
     * Null when the tags section is hidden. The shown code assigns it only in the constructor.
     */
    @Nullable private TagsAdapterComponent tagsAdapter = null;
    /**
     * Null in Task_Edit mode, so an edited task shows no resident-reported section.
     */
    @Nullable private final ResidentReportedAdapterComponent residentReportedAdapter;

    public TaskCreationDetailsInputAdapter(Context context,
                                           TaskCreationHandler creationHandler,
                                           AssignmentOpenMode assignmentOpenMode,
                                           Boolean arrivedFromPush) {
        this.context = context;
        this.taskAssignmentOpenMode = assignmentOpenMode;

        this.descriptionAdapter = new DescriptionAdapterComponent(context, creationHandler);
        this.mainDetailsAdapter = new MainDetailsAdapterComponent(context,
                creationHandler, assignmentOpenMode, null);
        this.assetDetailsAdapter = new AssetDetailsAdapterComponent(context, creationHandler);

        // Decided once from the location at construction. A later change of location neither adds
        // nor removes the section.
        if (shouldSeeTagsSection(creationHandler.getCurrentLocation())) {
            this.tagsAdapter = new TagsAdapterComponent(context, creationHandler);
        }

        if (assignmentOpenMode == AssignmentOpenMode.Task_Edit) {
            this.residentReportedAdapter = null;
        } else {
            this.residentReportedAdapter = new ResidentReportedAdapterComponent(context, creationHandler, arrivedFromPush);
        }
    }

    /**
     * Forwards an appointment preference selection dismissal to the resident reported section, if there is one.
     */
    public void onAppointmentPreferenceSelectionDismissalEvent() {
        if (this.residentReportedAdapter != null) {
            this.residentReportedAdapter.onAppointmentPreferenceSelectionDismissalEvent();
        } else {
            // In Task_Edit mode this branch runs on every dismissal event. It logs an error
            // instead of throwing.
            final String message = "The resident reported adapter is null. Aborting the handling of an " +
                    "appointment preference selection dismissal event - the switch row will not be toggled.";
            Timber.e(message);
        }
    }

    /**
     * @param location The location to check
     * @return Whether a Section allowing for the setting of tags for a task should be seen or not, based on certain criteria.
     */
    private boolean shouldSeeTagsSection(SPLocation location) {
        // Tags must be enabled for the location first. After that, any one of the create, manage
        // or modify permissions is enough.
        boolean areTagsEnabledForLocation = TagUtilsKt.areTagsEnabledForLocation(location);
        if (!areTagsEnabledForLocation) {
            return false;
        }

        // The user needs permission to create, manage or modify tags
        Permission permissions = SPUserManager.INSTANCE.getPermissions();
        if (permissions != null && permissions.tagCreate) {
            return true;
        }
        permissions = SPUserManager.INSTANCE.getPermissions();
        if (permissions != null && permissions.tagManage) {
            return true;
        }
        permissions = SPUserManager.INSTANCE.getPermissions();
        return permissions != null && permissions.tagModify;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The order of these adds sets the order of the sections on screen, with description first
        // and resident reported last. This class adds nothing to the compositor before the adapter
        // is attached.
        compositor.add(descriptionAdapter);
        compositor.add(mainDetailsAdapter);
        compositor.add(assetDetailsAdapter);
        if (tagsAdapter != null) {
            compositor.add(tagsAdapter);
        }
        if (residentReportedAdapter != null) {
            compositor.add(residentReportedAdapter);
        }
    }

}
