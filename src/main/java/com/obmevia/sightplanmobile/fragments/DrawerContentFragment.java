/*
 * Fills a navigation drawer with the current location's name and city, the signed-in user's name,
 * title, avatar and status, and rows that open other screens. onCreate fetches the activity-scoped
 * SessionViewModel. onCreateView binds the views, restores the highlighted category and attaches
 * click listeners. It also registers this fragment with AppSession and EventBus and starts
 * LiveData and Rx observations, whose subscriptions sit in a CompositeDisposable. configureUI runs
 * on every resume: it shows or hides the packages, people and assets rows from the user's
 * permissions for the current location and rebinds the location-specific rows. Location and model
 * change callbacks post DrawerConfigRunnable instances to the UI thread. onDestroyView undoes each
 * registration and disposes the subscriptions, and setNavMode recolours the four category rows to
 * mark the selected one.
 */
package com.obmevia.sightplanmobile.fragments;

import app.timetracking.ResultConsumer;
import app.paging.LoggingConsumer;
import app.di2.AppSession;
import app.event.DoNotDisturbEvent;
import app.status.ActionRunnable;
import app.datepicker.MultiActionClickListener;
import app.session.SessionViewModel;
import app.buildinfo.ItemCategory;
import asset.media.FeatureAssetsChecker;
import tasks.BackgroundTask;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ProvidedModelWrapper;
import com.obmevia.sightplanlib.model.location.Address;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.user.Permission;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanlib.model.user.UserLocationValidationHelper;
import com.obmevia.sightplanlib.model.user.UserNameHelper;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger;
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanlib.util.ui.roundedimages.UserStatusView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.application.AppEngine;
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment;
import com.obmevia.sightplanmobile.sharedui.UserProfileView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DrawerContentFragment extends BaseFragment implements AppEngine.LocationSwitchListener, ProvidedModelWrapper.ChangeListener {
    /**
     * Weak reference handed to AppSession in onCreateView; onDestroyView removes the same
     * instance, so it must not be replaced between those calls.
     */
    public WeakReference<Object> selfRef;

    // Views
    public UserStatusView statusView;
    public TextView nameText;
    public TextView addressText;
    public TextView userNameText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView tasksText;
    public ImageView tasksIcon;
    public ViewGroup assetsRow;
    public TextView assetsText;
    public ImageView assetsIcon;
    public RelativeLayout peopleRow;
    public TextView peopleText;
    public ImageView peopleIcon;
    public RelativeLayout packagesRow;
    public TextView packagesText;
    public ImageView packagesIcon;
    public ImageView accountIcon;
    public TextView accountText;
    public RelativeLayout profileRow;
    public TextView footerText;
    public UserProfileView profileView;
    public FetchingDraweeView avatarView;

    public SessionViewModel viewModel;
    /**
     * Defaults to TASKS, is written to the saved state under CURRENT_NAV_MODE_KEY and is read back
     * in onCreateView.
     */
    public ItemCategory currentNavMode = ItemCategory.TASKS;
    public final FeatureAssetsChecker assetHelper = FeatureAssetsChecker.INSTANCE;
    /**
     * One runnable instance, reused for every location switch and posted to the UI thread by
     * onLocationSwitched.
     */
    public final DrawerConfigRunnable locationListener = new DrawerConfigRunnable(this, 0);
    /**
     * Null before onCreateView creates it and after onDestroyView disposes it; configureUI and
     * bindUser add to it without a null check, so they must only run while the view exists.
     */
    @Nullable public CompositeDisposable disposables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the session view model.
        FragmentActivity host = requireActivity();
        // Scoped to the host activity, so every fragment that asks the same activity's provider
        // for SessionViewModel shares this instance and its state.
        viewModel = new ViewModelProvider(host).get(SessionViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Guard.
        if (!activityIsInGoodState()) {
            // Returns a placeholder layout before any view field is bound or any listener
            // registered, after recording a non-fatal exception whose stack trace is filled in at
            // this point.
            SPNonFatalExceptionLogger.logException(new Exception("Activity is finishing; returning an empty view... ").fillInStackTrace());
            return inflater.inflate(R.layout.empty_view, container, false);
        }

        // Inflate the base view.
        View v = inflater.inflate(R.layout.drawer_content_view, container, false);
        v.setOnClickListener(new MultiActionClickListener(6));

        // Bind views.
        statusView = v.findViewById(R.id.user_status_view);
        nameText = v.findViewById(R.id.location_name_text);
        addressText = v.findViewById(R.id.location_address_text);
        userNameText = v.findViewById(R.id.user_name_text);
        titleText = v.findViewById(R.id.user_title_text);
        subtitleText = v.findViewById(R.id.user_role_text);
        ConstraintLayout userProfileLayout = v.findViewById(R.id.user_profile_layout);
        tasksText = v.findViewById(R.id.tasks_text);
        tasksIcon = v.findViewById(R.id.tasks_icon);
        assetsRow = v.findViewById(R.id.assets_row);
        assetsText = v.findViewById(R.id.assets_text);
        assetsIcon = v.findViewById(R.id.assets_icon);
        peopleRow = v.findViewById(R.id.people_row);
        peopleText = v.findViewById(R.id.people_text);
        peopleIcon = v.findViewById(R.id.people_icon);
        packagesRow = v.findViewById(R.id.packages_row);
        packagesText = v.findViewById(R.id.packages_text);
        packagesIcon = v.findViewById(R.id.packages_icon);
        accountIcon = v.findViewById(R.id.account_icon);
        accountText = v.findViewById(R.id.account_text);
        profileRow = v.findViewById(R.id.user_profile_row);
        profileView = v.findViewById(R.id.user_profile_view);
        footerText = v.findViewById(R.id.obmevia_footer_text_view);

        // Restore navigation mode.
        if (savedInstanceState != null) {
            // A missing key yields null and falls back to TASKS, so an absent saved value never
            // leaves the field null.
            ItemCategory saved = (ItemCategory) savedInstanceState.getSerializable("CURRENT_NAV_MODE_KEY");
            currentNavMode = (saved == null) ? ItemCategory.TASKS : saved;
        }
        // Must run after the text and icon views above are bound, since setNavMode recolours them.
        setNavMode(currentNavMode);

        // Listeners.
        userProfileLayout.setOnClickListener(new DrawerItemClickListener(this, 7));

        v.findViewById(R.id.dashboard_row).setOnClickListener(new DrawerItemClickListener(this, 8));

        // configureUI replaces this listener when asset management is enabled and hides the row
        // otherwise.
        v.findViewById(R.id.assets_row).setOnClickListener(new DrawerItemClickListener(this, 0));

        // The location id and name are captured here. configureUI rebinds the building, hours and
        // facilities rows with the current location after a location switch.
        SPLocation location = AppSession.getInstance().location;
        // With no current location both values are null, and the three location rows below carry
        // nulls until a configureUI call that gets past its null checks rebinds them.
        String locDocId = (location != null) ? location.docId() : null;
        String locName = (location != null) ? location.getName() : null;
        v.findViewById(R.id.building_details_row).setOnClickListener(new NavigationItemClickListener(this, locDocId, locName, 0));

        v.findViewById(R.id.tasks_row).setOnClickListener(new DrawerItemClickListener(this, 1));

        v.findViewById(R.id.hours_row).setOnClickListener(new NavigationItemClickListener(this, locDocId, locName, 1));

        v.findViewById(R.id.facilities_row).setOnClickListener(new NavigationItemClickListener(this, locDocId, locName, 2));

        v.findViewById(R.id.comments_row).setOnClickListener(new DrawerItemClickListener(this, 2));

        v.findViewById(R.id.user_profile_row).setOnClickListener(new DrawerItemClickListener(this, 3));

        // Configure current user and location.
        selfRef = new WeakReference<>(this);
        setFragmentInitialized(true);
        delayedConfigureUI(v);

        // Attach listeners.
        AppSession.getInstance().addReference(selfRef);
        // Together with addReference(selfRef) just above, these registrations and the EventBus one
        // below are each reversed in onDestroyView.
        AppSession.addUserListener(this);
        AppSession.addLocationListener(this);
        // EventBus accepts this registration because the class declares a @Subscribe method. The
        // composite created next must exist before bindUser, which adds the avatar subscription to
        // it.
        EventBus.getDefault().register(this);

        // Create disposables.
        disposables = new CompositeDisposable();

        // Bind to the user.
        bindUser(AppSession.getInstance().user);

        // Observe status changes.
        viewModel.status.observe(getViewLifecycleOwner(), new DrawerUpdateObserver(this, 0));

        // Observe sync status changes.
        disposables.add(viewModel.getGetSyncStatusForDisplay().observeSyncStatus()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(viewModel, 18)));

        // Observe voice service status changes.
        viewModel.getGetVoiceServiceStateUseCase().state.observe(getViewLifecycleOwner(), new DrawerUpdateObserver(this, 1));
        // Both LiveData observers above use the view lifecycle owner, so LiveData removes them
        // when the view is destroyed and onDestroyView needs no matching call; startListening is
        // called only after the voice-state observer is attached.
        viewModel.getGetVoiceServiceStateUseCase().startListening();

        // Return the view.
        return v;
    }

    /** Clean up. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each call here reverses one registration from onCreateView, using the same selfRef and
        // this instance.
        AppSession.getInstance().removeReference(selfRef);
        AppSession.removeUserListener(this);
        AppSession.removeLocationListener(this);
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that permission, location or user changes made while the drawer
        // was paused are shown.
        configureUI();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreateView reads, so the highlighted category survives
        // recreation.
        outState.putSerializable("CURRENT_NAV_MODE_KEY", currentNavMode);
    }

    // Listeners
    // --------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoNotDisturbSettingsUpdated (DoNotDisturbEvent event) {
        // Delivered on the main thread; the user is rebound only when their status mode differs
        // from what statusView shows, which avoids starting another avatar load for an unchanged
        // status.
        SPUser user = AppSession.getInstance().user;
        if (user != null && !user.getUserStatusMode().equals(statusView.getStatusViewMode())) {
            bindUser(user);
        }
    }

    /** Refresh the drawer on location change. */
    @Override
    public void onLocationSwitched(@Nullable SPLocation newLoc) {
        // The refresh is posted to the UI thread rather than run inline. With no attached activity
        // the switch is ignored, and hosts other than ActionBarActivityBase fall back to
        // runOnUiThread with a warning.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof ActionBarActivityBase) {
                ((ActionBarActivityBase)activity).runOnUiThread_safe(locationListener);
            } else {
                Timber.w("Unexpected activity host for DrawerContentFragment; running configureUi on standard Activity handler");
                activity.runOnUiThread(locationListener);
            }
        }
    }

    /** Refresh user details. */
    @Override
    public void modelChanged(BaseModel model) {
        // Two runnables are queued on the UI thread in this order, and nothing is queued when the
        // activity is not in a good state.
        if (activityIsInGoodState()) {
            requireActivity().runOnUiThread(new DrawerConfigRunnable(this, 1));
            requireActivity().runOnUiThread(new DrawerConfigRunnable(this, 2));
        }
    }

    /** Configure the UI. */
    @Override
    public void configureUI() {

        // Get resources.
        SPLocation currentLoc = AppSession.getInstance().location;
        Address currentAddress = (currentLoc == null) ? null : currentLoc.getAddressParts();
        SPUser currentUser = AppSession.getInstance().user;
        // If the location, its address or the user is missing, every row and text keeps whatever
        // an earlier call set.
        if (currentLoc == null || currentAddress == null || currentUser == null) return;

        // Configure package drawer.
        if (!currentLoc.isPackageAcceptanceEnabled()) {
            // With package acceptance off, the row is hidden and its listener cleared. The same
            // happens below when the permission lookup is null, which is also logged, or when it
            // lacks managePackages.
            packagesRow.setOnClickListener(null);
            packagesRow.setVisibility(View.GONE);
        } else {
            Permission p = currentUser.getCurrentPermissions(currentLoc);
            if (p != null) {
                if (p.managePackages) {
                    packagesRow.setOnClickListener(new DrawerItemClickListener(this, 5));
                    packagesRow.setVisibility(View.VISIBLE);
                } else {
                    packagesRow.setOnClickListener(null);
                    packagesRow.setVisibility(View.GONE);
                }
            } else {
                Timber.e("Could not get user permissions from location lookup; locId=%s, userProps=%s", currentLoc.docId(), currentUser.getProperties());
                packagesRow.setOnClickListener(null);
                packagesRow.setVisibility(View.GONE);
            }
        }

        // Configure people drawer.
        Permission peoplePermissions = currentUser.getCurrentPermissions(currentLoc);
        // Any one of viewUsers, admin, viewResidents or manageResidents shows the people row.
        if (peoplePermissions != null && (peoplePermissions.viewUsers || peoplePermissions.admin
                || peoplePermissions.viewResidents || peoplePermissions.manageResidents)) {
            peopleRow.setVisibility(View.VISIBLE);
            peopleRow.setOnClickListener(new DrawerItemClickListener(this, 6));
        } else {
            peopleRow.setVisibility(View.GONE);
            peopleRow.setOnClickListener(null);

            // Set the proper view mode.
            if (currentNavMode == ItemCategory.PEOPLE) {
                // Keeps the highlight off a hidden row: a user on PEOPLE who has none of the four
                // permissions is moved back to TASKS.
                setNavMode(ItemCategory.TASKS);
            }
        }

        // Check to see if property has asset management enabled.
        boolean featureAssetsEnabled = false;
        // The feature check runs only for users with viewAssets, so both the permission and the
        // location's asset setting must allow the row.
        Permission p = currentUser.getCurrentPermissions(currentLoc);
        if (p != null && p.viewAssets) {
            featureAssetsEnabled = assetHelper.isFeatureAssetsEnabled(currentLoc);
        }
        if (featureAssetsEnabled) {
            assetsRow.setVisibility(View.VISIBLE);
            assetsRow.setOnClickListener(new DrawerItemClickListener(this, 4));
        } else {
            // The row is hidden but keeps its earlier listener, which cannot receive taps while
            // the row is GONE.
            assetsRow.setVisibility(View.GONE);
        }

        currentUser.getUserLocationIds();

        nameText.setText(currentLoc.getName());
        // Joins city and state with a comma; for example, city Austin and state TX give "Austin,
        // TX", and a null field prints as the text null.
        String locInfo = String.format("%s, %s", currentAddress.city, currentAddress.state);
        addressText.setText(locInfo);
        userNameText.setText(UserNameHelper.getUserOrResidentDisplayName(currentUser, requireContext()));
        titleText.setText(currentUser.title);

        // getView is null before the view exists or after it is destroyed, and then these rows
        // keep the listeners from onCreateView.
        View root = getView();
        if (root != null) {
            // Rebinds the three location rows with the current location, replacing the id and name
            // captured in onCreateView.
            root.findViewById(R.id.building_details_row).setOnClickListener(new NavigationItemClickListener(this, currentLoc.docId(), currentLoc.getName(), 0));
            root.findViewById(R.id.hours_row).setOnClickListener(new NavigationItemClickListener(this, currentLoc.docId(), currentLoc.getName(), 1));
            root.findViewById(R.id.facilities_row).setOnClickListener(new NavigationItemClickListener(this, currentLoc.docId(), currentLoc.getName(), 2));
        }

        // Each configureUI call adds one more subscription, run on the io scheduler and delivered
        // on the main thread; they accumulate in the composite until onDestroyView disposes it.
        disposables.add(UserLocationValidationHelper.INSTANCE.getUserLocationsBackgroundObservable(AppSession.getInstance().user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DrawerUpdateConsumer(this, 0), new LoggingConsumer(14)));
    }

    /**
     * Binds the given user to our avatar view.
     */
    public void bindUser(SPUser user) {

        // Configure the user status view overlay.
        if (statusView.overlayView == null && avatarView == null) {
            // The avatar is created once: when statusView already has an overlay or avatarView
            // exists, creation is skipped and later calls only update the status and image.
            avatarView = new FetchingDraweeView(getActivity());
            // A 40 by 40 dp square, converted to pixels for the current display.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    Device.simpleDpToPx(requireActivity(), 40),
                    Device.simpleDpToPx(requireActivity(), 40));
            avatarView.setLayoutParams(params);
            // Views may only be added on the main thread, so off that thread the add is posted to
            // statusView instead; the parent check avoids adding a view that already has a parent,
            // which addView rejects with an exception.
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                if (statusView.overlayView != avatarView && avatarView.getParent() == null) {
                    statusView.overlayView = avatarView;
                    statusView.addView(avatarView);
                    statusView.invalidate();
                } else {
                    Timber.e("View already has parent, cannot add!");
                }
            } else {
                statusView.post(new ActionRunnable(12, statusView, avatarView));
            }
        }

        // A null user still gets the avatar overlay set up but no status mode or image load.
        // Otherwise the status mode is applied and the BackgroundTask callable runs on the io
        // scheduler, with its result delivered to the consumer on the main thread.
        if (user == null) return;
        statusView.setStatusViewMode(user.getUserStatusMode());

        // Bind to the avatar.
        disposables.add(Observable.fromCallable(new BackgroundTask(21, this, user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DrawerUpdateConsumer(this, 1)));
    }

    /** Sets the current nav mode. */
    public void setNavMode(ItemCategory navMode) {
        // Each of the four categories is handled the same way: the selected one gets colorPrimary
        // on its text and icon tint, and every other one gets colorOnSurface text and no tint. For
        // example, PACKAGES highlights the packages row and resets tasks, people and assets, while
        // a mode other than these four resets all of them. requireContext throws if the fragment
        // is not attached.
        currentNavMode = navMode;
        if (navMode == ItemCategory.TASKS) {
            Context context = requireContext();
            TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
            // resolveAttribute with resolveRefs set to true follows theme references, so
            // value.data ends up holding the final colour int.
            context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
            tasksText.setTextColor(value.data);
            Context iconContext = requireContext();
            TypedValue iconValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(iconContext, "context");
            iconContext.getTheme().resolveAttribute(R.attr.colorPrimary, iconValue, true);
            tasksIcon.setColorFilter(iconValue.data);
        } else {
            tasksIcon.clearColorFilter();
            Context context = requireContext();
            TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.colorOnSurface, value, true);
            tasksText.setTextColor(value.data);
        }

        if (navMode == ItemCategory.PACKAGES) {
            Context context = requireContext();
            TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
            packagesText.setTextColor(value.data);
            Context iconContext = requireContext();
            TypedValue iconValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(iconContext, "context");
            iconContext.getTheme().resolveAttribute(R.attr.colorPrimary, iconValue, true);
            packagesIcon.setColorFilter(iconValue.data);
        } else {
            packagesIcon.clearColorFilter();
            Context context = requireContext();
            TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.colorOnSurface, value, true);
            packagesText.setTextColor(value.data);
        }

        if (navMode == ItemCategory.PEOPLE) {
            Context context = requireContext();
            TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
            peopleText.setTextColor(value.data);
            Context iconContext = requireContext();
            TypedValue iconValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(iconContext, "context");
            iconContext.getTheme().resolveAttribute(R.attr.colorPrimary, iconValue, true);
            peopleIcon.setColorFilter(iconValue.data);
        } else {
            peopleIcon.clearColorFilter();
            Context context = requireContext();
            TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.colorOnSurface, value, true);
            peopleText.setTextColor(value.data);
        }

        if (navMode == ItemCategory.ASSETS) {
            Context context = requireContext();
            TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
            assetsText.setTextColor(value.data);
            Context iconContext = requireContext();
            TypedValue iconValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(iconContext, "context");
            iconContext.getTheme().resolveAttribute(R.attr.colorPrimary, iconValue, true);
            assetsIcon.setColorFilter(iconValue.data);
        } else {
            assetsIcon.clearColorFilter();
            Context context = requireContext();
            TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.colorOnSurface, value, true);
            assetsText.setTextColor(value.data);
        }
    }


}
