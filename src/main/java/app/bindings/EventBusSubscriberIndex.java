/*
 * Gives EventBus a ready-made table of which handler methods each subscriber class has, so
 * registering a subscriber does not require scanning its class by reflection for annotated
 * methods. A static initializer fills one shared map, keyed by subscriber class, before any lookup
 * can run. Each entry lists handler method names, the single event type each one accepts, and the
 * thread on which EventBus should invoke it. When an object is registered, EventBus asks
 * getSubscriberInfo about its class and turns each listed name and parameter type into a real
 * method of that class. Entries that give no thread mode default to POSTING, which runs the
 * handler on whichever thread posted the event.
 */
package app.bindings;

import app.filtering.BaseState;
import app.filtering.MenuItemStateChangeEvent;
import app.filtering.NavButtonStateChangeEvent;
import app.filtering.StateHolder;
import app.filtering.ToolbarTitleChangeEvent;

import app.buildinfo.SnackBarEvent;
import app.event.DoNotDisturbEvent;
import app.event.ProjectNameUpdateEvent;
import app.event.ProjectTaskListClickEvent;
import app.event.StandardTaskListItemClickEvent;
import app.event.TaskFileCountUpdateEvent;
import app.event.TextHolder;
import app.kind.MelneVelErrorEvent;
import app.network.DiagnosticsUpdateInformationEvent;
import app.network.NetworkStatusChangeEvent;
import app.packagedetails.PackageDetailsFragment;
import app.packagedetails.UserInfoClickEvent;
import app.packages.list.PackageClickEvent;
import app.packages2.PackageFilterFragment;
import app.packages2.PackageListFragment;
import app.preview.AudioPlayerSubscriber;
import app.preview.DestroyAudioPlayerEvent;
import app.melnevel.MelneVelFragment;
import app.settings.DiagnosticsSettingsFragment;
import app.assets.filter2.FilterTabsFragment;
import app.dispatch.TaskFilterFragment;
import app.subscriber.TaskDetailContainerFragment;
import app.sync.SyncManager;
import app.taskfilter.TaskListFilterFragment;
import app.tasklist.TaskListFragment;
import app.timetracking.TimeTrackingFragment;
import app.timetracking.results.AddWebTimeTrackingEventsResult;
import app.timetracking.results.DeleteWebTimeTrackingEventResult;
import app.timetracking.results.UpdateWebTimeTrackingEventResult;
import taskfilter2.AssigneeListQueryEvent;
import taskfilter2.AssigneeListTeamSubNavEvent;

import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent;
import com.obmevia.sightplanlib.util.ui.conductorControllers.FlagState;
import com.obmevia.sightplanmobile.activities.MainActivity;
import com.obmevia.sightplanmobile.authentication.data.SessionHeartbeatEvents;
import com.obmevia.sightplanmobile.authentication.ui.BiometricsScreenSkipEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetItemSelectedEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetSelectionEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.DescriptionViewModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.event.DescriptionPhotoButtonClickedEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.event.OnDescriptionBoundEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailSelectEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection.PTEViewModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection.ResidentReportedViewModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection.SwitchToggledEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag.TagsSelectionChanged;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag.TagsSelectionEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectCreationFromTemplateSearchableController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationDetailsRootController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.AppointmentPreferenceSelectionDismissalEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.PendingAppointmentPreferenceChangeEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.CategorySelectionNewAssetEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategorizationSelectEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategorizationSubnavEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategoryListAdapter;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description.DescriptionEditEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.DocumentationItem;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.FormSelectionItem;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.RatingSelectionItem;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry.PTEPermissionSelectionEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry.PTESelectionChanged;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry.PTESelectionView;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceChangedEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionNewAssetEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionView;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentSelectionController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentSelectionItem;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialogEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleSelectionEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.teams.AssigneeSelectionTeamSubNavEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.EpoxyUserSelectionController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.NoUserSelectedEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.UserViewModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.workspaces.WorkSpaceSelectionItem;
import com.obmevia.sightplanmobile.fragments.DrawerContentFragment;
import com.obmevia.sightplanmobile.packages.receive_package.search_resident.SearchResidentView;
import com.obmevia.sightplanmobile.peopleSection.PeopleDetailEvent;
import com.obmevia.sightplanmobile.peopleSection.UserDetailPlaceClickEvent;
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleDetailFragment;
import com.obmevia.sightplanmobile.sync.SyncActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Maps each subscriber class to the event handler methods it declares. */
public final class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. It is written only from the static block below, through
     * putIndex, and is then read by getSubscriberInfo. A class absent from it gets null from the
     * lookup, and that includes a subclass of a listed class.
     */
    public static final HashMap<Class<?>, SubscriberInfo> SUBSCRIBER_INFO;

    static {SUBSCRIBER_INFO = new HashMap<Class<?>, SubscriberInfo>();

        // In every entry the second argument, true, is SimpleSubscriberInfo's superclass-check
        // flag. Each listed method must keep exactly this name and single parameter type, because
        // EventBus finds the method by that pair when the class is registered, and registration
        // fails if no such method exists.
        putIndex(new SimpleSubscriberInfo(com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onProjectNameUpdateEvent", ProjectNameUpdateEvent.class, ThreadMode.MAIN),
        }));

        // MAIN delivers the event on the Android main thread. If the event is posted from the main
        // thread, the handler runs at once, inside the post call, before post returns.
        putIndex(new SimpleSubscriberInfo(PackageDetailsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoClickEvent", UserInfoClickEvent.class, ThreadMode.MAIN),
        }));

        // TextHolder is also indexed for EpoxyUserSelectionController, PlaceSelectionView and
        // TaskEditCategoryListAdapter, each as a search constraint. One posted TextHolder
        // therefore reaches every one of those subscribers that is registered at that moment.
        putIndex(new SimpleSubscriberInfo(ProjectCreationFromTemplateSearchableController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchEvent", TextHolder.class, ThreadMode.MAIN),
        }));

        // MAIN_ORDERED handlers are always queued to the main thread, even when the event is
        // posted from it. Post returns first, and the queued handlers then run in the order their
        // events were posted, so the heartbeat start and stop events are handled in posting order.
        // StandardTaskListItemClickEvent is also indexed for TaskListFragment, so both classes
        // receive it when both are registered.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBiometricsScreenSkipEvent", BiometricsScreenSkipEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onObmeViaAppLifeCycleEvent", ObmeViaMobileAppLifecycleEvents.class, ThreadMode.MAIN_ORDERED),
            new SubscriberMethodInfo("onSnackbarEvent", SnackBarEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStandardTaskListItemClickEvent", StandardTaskListItemClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("startUserSessionHeartbeat", SessionHeartbeatEvents.StartHeartbeatEvent.class, ThreadMode.MAIN_ORDERED),
            new SubscriberMethodInfo("stopUserSessionHeartbeat", SessionHeartbeatEvents.StopHeartbeatEvent.class, ThreadMode.MAIN_ORDERED),
        }));

        // onAuthFailure and onSyncLoggedOut give no thread mode, so they run on the posting
        // thread, whatever that thread is. BACKGROUND handlers run directly on the posting thread
        // when that thread is not the main thread. When the event is posted from the main thread,
        // they are handed to EventBus's background poster, so onSyncComplete and
        // onNetworkStateChanged never run on the UI thread.
        putIndex(new SimpleSubscriberInfo(SyncManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthFailure", SyncEvent.AuthFailure.class),
            new SubscriberMethodInfo("onSyncComplete", SyncEvent.Complete.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onSyncLoggedOut", SyncEvent.LoggedOut.class),
            new SubscriberMethodInfo("onNetworkStateChanged", NetworkStatusChangeEvent.class, ThreadMode.BACKGROUND),
        }));

        // These five handler names and event types match the first five of TaskFilterFragment
        // below, so one state-change post updates both fragments when both are registered. With
        // EventBus's default event inheritance, the BaseState and StateHolder handlers also
        // receive any posted subclass of those types.
        putIndex(new SimpleSubscriberInfo(FilterTabsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFilterButtonStateChangeEvent", BaseState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNavButtonStateChangeEvent", NavButtonStateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMenuItemStateChangeEvent", MenuItemStateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onToolbarTitleChangeEvent", ToolbarTitleChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTabLayoutChangeEvent", StateHolder.class, ThreadMode.MAIN),
        }));

        // MenuItemStateChangeEvent also reaches FilterTabsFragment and TaskFilterFragment, so one
        // post can update all three fragments when they are registered together.
        putIndex(new SimpleSubscriberInfo(PackageFilterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMenuItemStateChangeEvent", MenuItemStateChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MelneVelFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMelneVelErrorEvent", MelneVelErrorEvent.class, ThreadMode.MAIN),
        }));

        // ResidentSelectionItem is also indexed for ProjectCreationFromTemplateDetailsController
        // under the same method name, onResidentsForPlaceSelectionEvent.
        putIndex(new SimpleSubscriberInfo(ResidentSelectionController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResidentsForPlaceSelectionEvent", ResidentSelectionItem.class, ThreadMode.MAIN),
        }));

        // The largest entry, with 27 handlers. All of them run on MAIN except
        // onTaskObjectiveTextUpdatedEvent, which is BACKGROUND. That handler therefore runs off
        // the main thread whenever the update is posted from the main thread, and any view work it
        // does has to be passed back to the main thread. Many of these event types are also
        // indexed for TaskEditActivity.
        putIndex(new SimpleSubscriberInfo(TaskCreationDetailsRootController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDescriptionViewBound", OnDescriptionBoundEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskObjectiveTextUpdatedEvent", DescriptionViewModel.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onTaskDescriptionPhotoButtonClickEvent", DescriptionPhotoButtonClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMainDetailAdapterRowSelected", MainDetailSelectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTagsSelectionEvent", TagsSelectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAssetSelectionEvent", AssetSelectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAssetItemSelectedEvent", AssetItemSelectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTagsSelectionChanged", TagsSelectionChanged.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPTESelectionChanged", PTESelectionChanged.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNoUserSelected", NoUserSelectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRowSwitchToggled", SwitchToggledEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onResidentReportedRowSelected", ResidentReportedViewModel.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPTERowSelected", PTEViewModel.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserForTaskEditSelected", UserViewModel.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskCategorizationSubnavSelected", TaskEditCategorizationSubnavEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAssigneeSelectionTeamSubNavEvent", AssigneeSelectionTeamSubNavEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskCategorizationChanged", TaskEditCategorizationSelectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskWorkspaceChanged", WorkSpaceSelectionItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskScheduleChanged", ScheduleSelectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskDocumentationChanged", DocumentationItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFormSelectionClickEvent", FormSelectionItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRatingSelectionClickEvent", RatingSelectionItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlaceSelectionEvent", PlaceSelectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlaceChangedEvent", PlaceChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppointmentPreferenceChangeEvent", PendingAppointmentPreferenceChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onScheduleConfirmationDialogEvent", ScheduleConfirmationDialogEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppointmentPreferenceSelectionDismissalEvent", AppointmentPreferenceSelectionDismissalEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DrawerContentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDoNotDisturbSettingsUpdated", DoNotDisturbEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TaskDetailContainerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onProjectTaskClickEvent", ProjectTaskListClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskFileCountUpdateEvent", TaskFileCountUpdateEvent.class, ThreadMode.MAIN),
        }));

        // UserViewModel is indexed for four subscribers: this view,
        // TaskCreationDetailsRootController, ProjectCreationFromTemplateDetailsController and
        // TaskEditActivity. A selection posted for one screen also reaches whichever of the others
        // are still registered.
        putIndex(new SimpleSubscriberInfo(SearchResidentView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("userSelected", UserViewModel.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EpoxyUserSelectionController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewSearchConstraint", TextHolder.class, ThreadMode.MAIN),
        }));

        // Repeats the FilterTabsFragment set and adds a sixth handler, for
        // AssigneeListTeamSubNavEvent, which no other entry here lists.
        putIndex(new SimpleSubscriberInfo(TaskFilterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFilterButtonStateChangeEvent", BaseState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNavButtonStateChangeEvent", NavButtonStateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMenuItemStateChangeEvent", MenuItemStateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onToolbarTitleChangeEvent", ToolbarTitleChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTabLayoutChangeEvent", StateHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAssigneeListTeamSubNavEvent", AssigneeListTeamSubNavEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AudioPlayerSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDestroyRequested", DestroyAudioPlayerEvent.class, ThreadMode.MAIN),
        }));

        // Each nested PeopleDetailEvent class is indexed as its own event type. Each handler
        // receives only posts of its own type, plus subclasses of that type under event
        // inheritance.
        putIndex(new SimpleSubscriberInfo(PeopleDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPeopleDetailEmailClickEvent", PeopleDetailEvent.PeopleDetailEmailClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPeopleDetailPhoneClickEvent", PeopleDetailEvent.PeopleDetailPhoneClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserPlaceClickEvent", UserDetailPlaceClickEvent.class, ThreadMode.MAIN),
        }));

        // Five of these six handler names and event types also appear in
        // TaskCreationDetailsRootController's entry; the resident handler is shared with
        // ResidentSelectionController instead. A shared selection event updates every one of these
        // controllers that is registered.
        putIndex(new SimpleSubscriberInfo(ProjectCreationFromTemplateDetailsController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMainDetailAdapterRowSelected", MainDetailSelectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskScheduleChanged", ScheduleSelectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlaceSelectionEvent", PlaceSelectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onResidentsForPlaceSelectionEvent", ResidentSelectionItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserForTaskEditSelected", UserViewModel.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAssigneeSelectionTeamSubNavEvent", AssigneeSelectionTeamSubNavEvent.class, ThreadMode.MAIN),
        }));

        // The search constraint arrives as the same TextHolder type used by the other search
        // subscribers, while onActionViewChangeEvent takes FlagState.
        putIndex(new SimpleSubscriberInfo(PlaceSelectionView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewSearchConstraint", TextHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onActionViewChangeEvent", FlagState.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TaskEditCategoryListAdapter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewSearchConstraint", TextHolder.class, ThreadMode.MAIN),
        }));

        // All three time-tracking result handlers are BACKGROUND, so none of them ever runs on the
        // main thread. A fragment that changes its views from these handlers must move that work
        // to the main thread first.
        putIndex(new SimpleSubscriberInfo(TimeTrackingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWebTimeTrackingEventUpdate", UpdateWebTimeTrackingEventResult.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onTimeTrackingEventsAdded", AddWebTimeTrackingEventsResult.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onSuccessfulWebTimeTrackingEventDeletion", DeleteWebTimeTrackingEventResult.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(TaskListFilterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAssigneeListQueryEvent", AssigneeListQueryEvent.class, ThreadMode.MAIN),
        }));

        // Shares StandardTaskListItemClickEvent with MainActivity. Both handlers run on the main
        // thread for each posted click.
        putIndex(new SimpleSubscriberInfo(TaskListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStandardTaskListItemClickEvent", StandardTaskListItemClickEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PTESelectionView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEntryPermissionChanged", PTEPermissionSelectionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PackageListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPackageListItemClicked", PackageClickEvent.class, ThreadMode.MAIN),
        }));

        // None of these four handlers gives a thread mode, so all of them run as POSTING. A sync
        // progress or network change posted from a worker thread reaches this fragment on that
        // same worker thread. NetworkStatusChangeEvent and SyncEvent.AuthFailure are also indexed
        // for SyncManager, and SyncEvent.Progress for SyncActivity.
        putIndex(new SimpleSubscriberInfo(DiagnosticsSettingsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetworkStatusChange", NetworkStatusChangeEvent.class),
            new SubscriberMethodInfo("onSyncProgress", SyncEvent.Progress.class),
            new SubscriberMethodInfo("onAuthFailure", SyncEvent.AuthFailure.class),
            new SubscriberMethodInfo("onDiagnosticsUpdateInformationEvent", DiagnosticsUpdateInformationEvent.class),
        }));

        // 18 handlers, all on MAIN. Some method names differ from those in
        // TaskCreationDetailsRootController for the same event type. For example,
        // AssetItemSelectedEvent goes to onPlaceSelectionNewAssetSelectedEvent here, and
        // PendingAppointmentPreferenceChangeEvent goes to onAppointmentPreferenceUpdate. Each
        // entry must name its own class's method.
        putIndex(new SimpleSubscriberInfo(TaskEditActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAssigneeSelectionTeamSubNavEvent", AssigneeSelectionTeamSubNavEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserForTaskEditSelected", UserViewModel.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskCategorizationChanged", TaskEditCategorizationSelectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTagsSelectionChanged", TagsSelectionChanged.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPTESelectionChanged", PTESelectionChanged.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskCategorizationSubnavSelected", TaskEditCategorizationSubnavEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskScheduleChanged", ScheduleSelectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlaceSelectionEvent", PlaceSelectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlaceSelectionChooseNewAssetEvent", PlaceSelectionNewAssetEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCategorySelectionChooseNewAssetEvent", CategorySelectionNewAssetEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlaceSelectionNewAssetSelectedEvent", AssetItemSelectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDescriptionTextEdited", DescriptionEditEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskWorkspaceChanged", WorkSpaceSelectionItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskDocumentationChanged", DocumentationItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFormSelectionClickEvent", FormSelectionItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRatingSelectionClickEvent", RatingSelectionItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onScheduleConfirmationDialogEvent", ScheduleConfirmationDialogEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppointmentPreferenceUpdate", PendingAppointmentPreferenceChangeEvent.class, ThreadMode.MAIN),
        }));

        // MAIN_ORDERED queues each progress event to the main thread, so a post from the main
        // thread returns before the handler runs. Updates are then applied in the order they were
        // posted.
        putIndex(new SimpleSubscriberInfo(SyncActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSyncProgress", SyncEvent.Progress.class, ThreadMode.MAIN_ORDERED),
        }));

    }

    /**
     * Keys the entry by the class it describes. HashMap.put replaces any earlier entry with the
     * same key, so listing a class twice would keep only the last entry; each class in the static
     * block appears once.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this while registering a subscriber, for the subscriber's class and then for
     * each superclass it moves on to. The lookup is by exact class, so an indexed entry is never
     * returned for a subclass of that type.
     */
    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
        // A non-null result gives EventBus the listed methods for that class directly. A null
        // result means the class is not indexed, and EventBus then finds that class's handlers by
        // reflection on its @Subscribe annotations.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
