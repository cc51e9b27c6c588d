/*
 * Builds the main-details rows of the task and project creation form and keeps them in step with
 * the pending task model. The constructor subscribes to the creation handler, so each model change
 * posts a rebuild, and so does beginWork. In each rebuild, loadModels picks transformers from the
 * bundle by open mode and permission and passes the row list to the listener. After the first
 * build, unless the place was already chosen automatically, it starts one location subscription.
 * The first fix for which the geofence query finds a nested place, while no place is set, selects
 * that place and stops the updates. destroyAdapterProvider ends both subscriptions.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail;

import app.map.DefaultTaskListObservable;
import app.map.LocationObservable;
import app.map.LocationResult;
import app.map.LocationSuccess;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.obmevia.sightplanlib.model.location.PlaceNavigator;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.project.Placeholder;
import com.obmevia.sightplanlib.model.user.Permission;
import com.obmevia.sightplanlib.useCases.mapping.cartography.PlaceGeofenceQueryUtils;
import com.obmevia.sightplanlib.util.observation.Subscriber;
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.BaseCreationAdapterProvider;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.transformer.MainDetailsTransformerHeader;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule;

import diff.ListDiffer;
import observation.SubscriptionHandle;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MainDetailsProvider extends BaseCreationAdapterProvider<CreationDetailsInputRowModel>
    implements Subscriber<TaskCreationPendingTaskModel> {

    /**
     * Holds the location subscription. It is created lazily in handleLocationPermission, and it is
     * disposed and set back to null once a place is suggested or the provider is destroyed.
     */
    @Nullable
    private CompositeDisposable compositeDisposable;
    /**
     * Kept so destroyAdapterProvider can stop the onChanged callbacks that this subscription
     * delivers.
     */
    private final SubscriptionHandle pendingTaskModelSubscription;

    /**
     * Fully qualified class name, used by newModel as the section id of the row models it builds.
     */
    public static final String MAIN_DETAILS_SECTION_ID = MainDetailsProvider.class.getName();
    private final AdvancedOpenScheduleGroupHelper scheduleGroupHelper;

    /**
     * Created on first use by locationEngine() and reused for later requests.
     */
    @Nullable
    private LocationEngine locationEngine;
    /**
     * Set before the first location start is posted, so later rebuilds never queue a second
     * location subscription.
     */
    private boolean didAttemptLocationRegistration;
    /**
     * Set once a suggested place has been applied; after that, location fixes no longer post
     * lookups.
     */
    private boolean didAcquireSuggestedPlace;

    private final AssignmentOpenMode taskAssignmentOpenMode;
    private final MainDetailsTransformerBundle transformerBundle;

    public MainDetailsProvider(RecyclerViewAdapterBaseProvider.UpdateListener<CreationDetailsInputRowModel> updateListener, Context context,
                               String sectionId, TaskCreationHandler taskCreationHandler,
                               MainDetailsTransformerBundle transformerBundle, AssignmentOpenMode taskAssignmentOpenMode)
    {
        super(updateListener, context, sectionId, taskCreationHandler);
        this.taskAssignmentOpenMode = taskAssignmentOpenMode;
        this.transformerBundle = transformerBundle;
        // Sets the inherited differ to compare rows through the row model's ChangeDetector.
        diffCommandsCalculator = new ListDiffer(false, new CreationDetailsInputRowModel.ChangeDetector());
        pendingTaskModelSubscription = taskCreationHandler.getHandler().subscribe(this);
        scheduleGroupHelper = AppAccess.component(context).advancedOpenScheduleGroupHelper();
    }

    private void attemptSuggestedPlaceLookup(final Location location) {
        Timber.v("attemptSuggestedPlaceLookup() called");

        final PlaceNavigator navigator = taskCreationHandler.getCurrentSite().getPlaceNavigator();
        // A site without a place navigator cannot be searched, so the lookup ends with an error
        // log and no place is suggested.
        if (navigator == null) {
            Timber.e("Could not get place navigator for site walking");
            return;
        }
        final List<String> nestedPlaceIds = navigator.getAllNonRootPlaceIds();
        // Only non-root place IDs are searched, so the site's root place is never suggested. A
        // null result means no place matched this location.
        String selectedPlaceId = PlaceGeofenceQueryUtils.mostDeeplyNestedPlace(
                    new PlaceGeofenceQueryUtils.QueryParams(nestedPlaceIds, new LatLng(location.getLatitude(), location.getLongitude())),
                    navigator);

        // The placeId check is repeated here because the place may have been set after
        // onLocationChanged posted this work, so a chosen place is never overwritten.
        if (selectedPlaceId != null && (taskCreationHandler.currentPendingModel().getProperties().placeId == null)) {
            Timber.v("Updating nested place with auto-selected place : %s", selectedPlaceId);
            didAcquireSuggestedPlace = true;
            // Disposing the location subscription stops further fixes, so together with the flag
            // at most one place is suggested per provider.
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
                compositeDisposable = null;
            }
            taskCreationHandler.taskEditPlaceUpdated(selectedPlaceId, null, true, false);
        }
    }

    private void loadModels(TaskCreationPendingTaskModel model) {
        final List<Object> rows = new ArrayList<>();
        final Permission permission = taskCreationHandler.getCurrentUser().getCurrentPermissions(taskCreationHandler.getCurrentLocation());
        // A null permission means no permissions at this location. Create mode then adds no rows,
        // and edit mode adds only the rows that need no permission.
        final boolean hasPermission = permission != null;

        SPLocation currentLocation = taskCreationHandler.getCurrentLocation();
        // Start date and reminder rows require both that the location enables advanced scheduling
        // and that the model uses it.
        boolean addScheduleRows = scheduleGroupHelper.advancedSchedulingEnabledForLocation(currentLocation) && model.usesAdvancedScheduling();

        // Add first scheduling reminder row if configured
        PendingSchedule pendingSchedule = model.getPendingSchedule();
        // Only the first reminder decides. If there are start reminders, the first start reminder
        // must be displayable; otherwise the first due reminder is checked. Example: no start
        // reminders, a displayable first due reminder and addScheduleRows true gives true. With
        // addScheduleRows false, the result is always false.
        boolean addReminderRows = !pendingSchedule.getStartReminders().isEmpty() ? addScheduleRows && pendingSchedule.getStartReminders().get(0).isDisplayable()
                : !pendingSchedule.getDueReminders().isEmpty() && addScheduleRows && pendingSchedule.getDueReminders().get(0).isDisplayable();

        // In create mode the assignee row depends on assignAssignment. In edit mode it depends on
        // reassignAssignment, and the timeframe rows depend on modifyAssignmentTimeframe.
        if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Create && hasPermission) {
                rows.add(transformerBundle.transformerWorkSpace.transform(model));
                rows.add(transformerBundle.transformerCategory.transform(model));
                if (permission.assignAssignment) rows.add(transformerBundle.transformerAssignee.transform(model));
                if (addScheduleRows) rows.add(transformerBundle.transformerStartDate.transform(model));
                rows.add(transformerBundle.transformerSchedule.transform(model));
                if (addReminderRows) rows.add(transformerBundle.transformerReminder.transform(model));
                rows.add(transformerBundle.transformerPlace.transform(model));
                // The documentation transformer returns a collection, so its rows are appended
                // after the place row.
                rows.addAll(transformerBundle.transformerDocumentation.transform(model));
        }
        else if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Edit) {
            rows.add(transformerBundle.transformerWorkSpace.transform(model));
            rows.add(transformerBundle.transformerCategory.transform(model));
            if (hasPermission && permission.reassignAssignment) rows.add(transformerBundle.transformerAssignee.transform(model));
            if (hasPermission && permission.modifyAssignmentTimeframe) {
                if (addScheduleRows) rows.add(transformerBundle.transformerStartDate.transform(model));
                rows.add(transformerBundle.transformerSchedule.transform(model));
                if (addReminderRows) rows.add(transformerBundle.transformerReminder.transform(model));
            }
            rows.add(transformerBundle.transformerPlace.transform(model));
            rows.addAll(transformerBundle.transformerDocumentation.transform(model));
        }
        else if (taskAssignmentOpenMode == AssignmentOpenMode.Project_Create_Template) {

            // headerFor is written on the shared properties right before each header transform, so
            // the same header transformer yields the project, place and assignee headers in turn.
            model.getProperties().headerFor = MainDetailsTransformerHeader.HeaderFor.ProjectDetails;
            rows.add(transformerBundle.transformerHeader.transform(model));
            rows.add(transformerBundle.transformerProjectName.transform(model));
            rows.add(transformerBundle.transformerProjectDescription.transform(model));
            rows.add(transformerBundle.transformerSchedule.transform(model));

            // The place section appears only when there are place placeholders or a non-empty
            // placeId; an empty string counts as no place.
            if ((model.getProperties().placePlaceholders != null && model.getProperties().placePlaceholders.size() > 0) ||
                    (model.getProperties().placeId!= null && !model.getProperties().placeId.equals(""))) {

                model.getProperties().headerFor = MainDetailsTransformerHeader.HeaderFor.Place;
                rows.add(transformerBundle.transformerHeader.transform(model));

                // A concrete placeId gives one place row. Otherwise the template's project
                // placeholder, if any, gets the first row.
                if (model.getProperties().placeId != null && !model.getProperties().placeId.equals("")) {
                    rows.add(transformerBundle.transformerPlace.transform(model));
                } else {
                    if (model.getProperties().projectPlacePlaceholderId != null) {
                        // currentPlaceholderId tells the place transformer which placeholder the
                        // row is for. It stays set for the residents and info rows that follow.
                        model.getProperties().currentPlaceholderId = model.getProperties().projectPlacePlaceholderId;
                        CreationDetailsInputRowModel newRow = transformerBundle.transformerPlace.transform(model);
                        rows.add(newRow);
                        // The residents row is added only when the place row has non-empty main
                        // text and the template includes residents; a null getIncludeResidents
                        // counts as no.
                        if (newRow != null && newRow.mainText != null && newRow.mainText.length() != 0
                            && Boolean.TRUE.equals(model.getProperties().projectTemplate.getIncludeResidents())) {
                            rows.add(transformerBundle.transformerResidents.transform(model));
                        }
                        // A place info row follows when the template lists at least one place
                        // type.
                        if (model.getProperties().projectTemplate.getPlaceTypeIds() != null
                            && model.getProperties().projectTemplate.getPlaceTypeIds().size() > 0) {
                            rows.add(transformerBundle.transformerPlaceInfo.transform(model));
                        }
                    }
                }

                if (model.getProperties().placePlaceholders != null) for (Placeholder placeholder : model.getProperties().placePlaceholders.keySet()) {
                    // Skips the project placeholder when it already got its row above, so it is
                    // not listed twice. When placeId is set, every placeholder is listed,
                    // including that one.
                    if ((model.getProperties().placeId == null || model.getProperties().placeId.equals("")) &&
                            model.getProperties().projectPlacePlaceholderId != null &&
                            model.getProperties().projectPlacePlaceholderId.equals(placeholder.getId())) {
                        continue;
                    }
                    model.getProperties().currentPlaceholderId = placeholder.getId();
                    rows.add(transformerBundle.transformerPlace.transform(model));
                }
                // Cleared so the assignee transforms below, and later rebuilds of this same model,
                // do not see a stale place placeholder.
                model.getProperties().currentPlaceholderId = null;
            }

            // The assignee section opens for user placeholders, for a non-empty assigneeId, or for
            // team placeholders together with a teamId.
            if ((model.getProperties().assigneeUserPlaceholders != null && model.getProperties().assigneeUserPlaceholders.size() > 0) ||
                    (model.getProperties().assigneeId != null && !model.getProperties().assigneeId.equals("")) ||
                    (model.getProperties().assigneeTeamPlaceholders != null && model.getProperties().teamId != null)) {

                model.getProperties().headerFor = MainDetailsTransformerHeader.HeaderFor.Assignee;
                rows.add(transformerBundle.transformerHeader.transform(model));

                if (model.getProperties().assigneeId != null && !model.getProperties().assigneeId.equals("")) {
                    rows.add(transformerBundle.transformerAssignee.transform(model));
                }

                if (model.getProperties().assigneeUserPlaceholders != null) for (Placeholder placeholder : model.getProperties().assigneeUserPlaceholders.keySet()) {
                    model.getProperties().currentPlaceholderId = placeholder.getId();
                    rows.add(transformerBundle.transformerAssignee.transform(model));
                }
                model.getProperties().currentPlaceholderId = null;

                // The info row is added unless a concrete assignee is set and there are no user
                // placeholders. Example: assigneeId set with no placeholders gives no info row,
                // while assigneeId set with one placeholder gives one.
                if ((model.getProperties().assigneeId == null || model.getProperties().assigneeId.equals("")) ||
                        (model.getProperties().assigneeUserPlaceholders != null && !model.getProperties().assigneeUserPlaceholders.keySet().isEmpty())) {
                    rows.add(transformerBundle.transformerAssigneeInfo.transform(model));
                }
            }
        }

        // For any open mode not handled above, and for create mode without permission, the list
        // passed here is empty.
        notifyListenerWithDefault(rows, null);
        // Location tracking starts at most once per provider, and not at all when the current
        // place selection was automated.
        if (!didAttemptLocationRegistration && !model.getProperties().currentPlaceSelectionWasAutomated) {
            didAttemptLocationRegistration = true;

            // Start location updates in a later post
            postWork(new Runnable() {
                @Override
                public void run() {
                    handleLocationPermission();
                }
            });
        }
    }

    /** The posted begin-work action (preload DispatchRunnable kind 13). */
    public static void runBeginWork(MainDetailsProvider provider) {
        // Delegates straight to beginWork on the given provider.
        provider.beginWork();
    }

    @Override
    public void beginWork() {

        postWork(new Runnable() {
            @Override
            public void run() {
                loadModels(taskCreationHandler.currentPendingModel());
            }
        });
    }

    @Override
    public void onChanged(final TaskCreationPendingTaskModel taskCreationPendingTaskModel) {

        postWork(new Runnable() {
            @Override
            public void run() {
                loadModels(taskCreationPendingTaskModel);
            }
        });
    }

    /** One geolocation result (also ScanResultConsumer kind 4). */
    public void handleLocationResult(LocationResult result) {
        if (result instanceof LocationSuccess) {
            onLocationChanged(((LocationSuccess) result).getLocation());
        } else if (result instanceof DefaultTaskListObservable) {
            Timber.v("Location unavailable for automated place lookup");
        } else {
            Timber.e("Unexpected geolocation type: %s", result);
        }
    }

    /**
     * Subscribes to location results on the computation scheduler and handles them on the main
     * thread; stream errors are only logged. The disposable goes into a lazily created composite
     * so the lookup and destroyAdapterProvider can stop it.
     */
    private void handleLocationPermission() {
        Disposable disposable = new LocationObservable(getWorkerContext(), locationEngine())
                .cast(LocationResult.class)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationResult>() {
            @Override
            public void accept(LocationResult result) {
                handleLocationResult(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Timber.e(throwable, "GPS Location Observable error");
            }
        });
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(disposable);
    }

    /**
     * Request and get the best location engine available on the device.
     *
     * @return The location engine used by this provider.
     */
    private LocationEngine locationEngine() {
        if (locationEngine == null) {
            locationEngine = LocationEngineProvider.getBestLocationEngine(getWorkerContext());
        }
        return locationEngine;
    }

    /**
     * Each fix posts a lookup only while no place is set and none has been suggested yet. Several
     * fixes can still post lookups before the first one runs, which is why the lookup rechecks
     * placeId.
     */
    private void onLocationChanged(final Location location) {

        boolean hasPlace = taskCreationHandler.currentPendingModel().getProperties().placeId != null;
        if (!didAcquireSuggestedPlace && !hasPlace) {
            postWork(new Runnable() {
                @Override
                public void run() {
                    attemptSuggestedPlaceLookup(location);
                }
            });
        }
    }

    @Override
    public void destroyAdapterProvider() {
        pendingTaskModelSubscription.unsubscribe();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    public static CreationDetailsInputRowModel newModel(String creationSessionId,
                                                        TaskCreationPendingTaskModel taskCreationPendingTaskModel) {

        // Ties the new row to this section through MAIN_DETAILS_SECTION_ID and to the given
        // creation session and pending model.
        return new CreationDetailsInputRowModel(creationSessionId, MainDetailsProvider.MAIN_DETAILS_SECTION_ID, taskCreationPendingTaskModel);
    }
}
