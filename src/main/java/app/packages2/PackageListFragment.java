/*
 * Shows the package list for the current location in a RecyclerView driven by an Epoxy controller.
 * A shimmer skeleton list is shown first, and a toolbar's configuration is pushed through two
 * BehaviorSubjects to a ToolbarBinder. Search, filter and location callbacks mostly post
 * PackageListTask runnables to a main-thread Handler, which toggle the loading flag, rebuild the
 * toolbar, hide the shimmer or recreate the controller. The search state and query survive
 * recreation through the saved-state bundle. The fragment is registered with EventBus and the app
 * session only between onStart and onStop, so package clicks open a pane only then.
 */
package app.packages2;

import app.asset.DeferredAction;
import app.click.LifecycleChangeDispatcher;
import app.click.SwitchClickListener;
import app.decoration.ItemDecorationCache;
import app.di2.AppSession;
import app.filtering.PackageFilterHolder;
import app.media2.RequestState;
import app.nav.ProjectTaskRef;
import app.packages.list.PackageClickEvent;
import app.sections.MultiLayoutAdapter;
import app.status.SpacingDecoration;
import app.subscriber.MenuActionListener;
import app.sync.StorageComponentImpl;
import app.toolbar.NavigationItem;
import app.toolbar.SearchItem;
import app.toolbar.ToolbarBinder;
import app.toolbar.ToolbarConfig;
import app.toolbar.ToolbarItem;
import app.toolbar.ToolbarTitleConfig;
import app.voice.VoiceStatusUseCase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.NavigationDelegate;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.activities.MainActivity;
import com.obmevia.sightplanmobile.activities.paneManagement.ObmeViaHomePanesController;
import com.obmevia.sightplanmobile.application.AppEngine;
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings;
import com.obmevia.sightplanmobile.packages.package_list.listAdapter.EpoxyPackageListController;
import com.obmevia.sightplanmobile.packages.package_list.listAdapter.PackagesSearchListener;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class PackageListFragment extends com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment implements AppEngine.LocationSwitchListener, SearchView.OnQueryTextListener, PackagesSearchListener, MenuItem.OnActionExpandListener {
    /**
     * Filter state read by buildHeader, whose settings pick the on or off filter icon; set in
     * onCreateView before the first updateToolbar call reads it.
     */
    public PackageFilterHolder filterSource;

    /**
     * Handed to the app session in onStart and taken back in onStop; the same instance is used for
     * both, so removal finds it.
     */
    public final WeakReference<Object> selfReference = new WeakReference<>(this);
    /**
     * createToolbarModel shows the cancel-call navigation icon only when this is non-null and has
     * a requestId, otherwise the arrow icon.
     */
    public RequestState sessionInfo;

    public Handler handler;
    public EpoxyPackageListController controller;
    public RecyclerView recyclerView;
    /**
     * Header decoration for the real list; updateDecorations and recreateController replace it,
     * and search collapse clears its cached header views and rects.
     */
    public ItemDecorationCache decoration;

    /**
     * Its LiveData is observed with the view lifecycle; listening starts in onCreateView and stops
     * in onDestroyView.
     */
    public VoiceStatusUseCase voiceStatus;

    /**
     * BehaviorSubjects keep the latest config, so the ToolbarBinder subscribed in onCreateView
     * receives each value updateToolbar pushes.
     */
    public final BehaviorSubject<ToolbarConfig> filterSubject = BehaviorSubject.create();
    public final BehaviorSubject<ToolbarTitleConfig> headerSubject = BehaviorSubject.create();

    public SearchView searchView;

    /**
     * True while the search action view is expanded; saved and restored so updateToolbar keeps the
     * search toolbar after recreation.
     */
    public boolean searchViewOpen;
    /**
     * Query restored from saved state; updateToolbar applies it once and then sets it to null.
     */
    public String lastQuery;

    public ShimmerFrameLayout shimmerLayout;
    public MultiLayoutAdapter shimmerAdapter;
    /**
     * Used only while the skeleton list is shown.
     */
    public final SpacingDecoration spacing = new SpacingDecoration(Device.dpToPx(8));

    /**
     * createToolbarModel builds the search item only when this is true; task 3 sets it, tasks 0
     * and 4 (the latter only with search closed) clear it.
     */
    public boolean loading;
    /**
     * Live search text, saved under the lastQuery key so it returns as lastQuery after recreation,
     * and emptied on search collapse.
     */
    public String query;

    /**
     * Loading wins over the count: loading false with resultCount 3 gives the plural packages
     * string for 3, and resultCount 0 gives the none string. updateToolbar passes its hasSearch
     * flag here as loading.
     */
    public static ToolbarTitleConfig buildHeader(boolean loading, PackageFilterHolder config, Context context, int resultCount) {
        PackageFilterSettings viewState = config.settings;
        Resources res = context.getResources();
        // The on icon is chosen whenever the filter settings differ from the default.
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(context, viewState.isNotDefault() ? R.drawable.ic_filter_on : R.drawable.ic_filter_off));
        String subtitle;
        if (loading) {
            subtitle = res.getString(R.string.general_updating);
        } else if (resultCount > 0) {
            subtitle = res.getQuantityString(R.plurals.common_packages_count, resultCount, resultCount);
        } else {
            subtitle = res.getString(R.string.common_packages_none);
        }


        View.OnClickListener onFilterClicked = new FilterClickListener(context, 0);

        return new ToolbarTitleConfig(subtitle, Device.dpToPx(8), onFilterClicked, null, null, icon, null);
    }

    /**
     * Builds one navigation item, one filter action and, only when loading is true, a search item
     * carrying both listeners and lastQuery; in every shown call both listeners are this fragment.
     */
    public final ToolbarConfig createToolbarModel(final boolean loading, final View.OnClickListener openDrawer, PackageListFragment queryListener, PackageListFragment submitListener, String lastQuery, final FragmentActivity activity, RequestState info) {
        boolean hasRequest = info != null && info.requestId != null;
        int icon = hasRequest ? R.drawable.ic_call_cancel : R.drawable.ic_call_arrow;

        NavigationItem nav = new NavigationItem(icon, openDrawer);

        ArrayList<ToolbarItem> actions = new ArrayList<>();
        Resources res = activity.getResources();

        ToolbarItem filter = new ToolbarItem(1, res.getString(R.string.general_Filters), new MenuActionListener(2, this, activity), R.drawable.ic_toolbar_filters, 2, null);
        actions.add(filter);

        SearchItem search = loading ? new SearchItem(1, res.getString(R.string.packagelist_SearchHint), queryListener, submitListener, lastQuery) : null;

        return new ToolbarConfig(nav, actions, search);
    }

    /**
     * Adapter and decorations change together, so skeleton rows get plain spacing and real rows
     * get the header decoration. The Boolean is unboxed, so a null argument throws.
     */
    public final void setShimmerVisible(Boolean shimmerVisible) {
        if (shimmerVisible) {
            shimmerLayout.showShimmer(true);
            shimmerLayout.startShimmer();
            recyclerView.setAdapter(shimmerAdapter);
            updateDecorations(shimmerVisible);

        } else {

            shimmerLayout.stopShimmer();
            shimmerLayout.hideShimmer();

            // The controller's adapter goes back in, so its rows show again.
            recyclerView.setAdapter(controller.getAdapter());
            updateDecorations(shimmerVisible);
        }
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_packages, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        this.filterSource = ((StorageComponentImpl) AppAccess.getDataStorageComponent(requireActivity())).getPeopleDetailRepository();

        this.voiceStatus = new VoiceStatusUseCase();
        // Observing with the view lifecycle owner stops updates once the view is destroyed.
        this.voiceStatus.state.observe(getViewLifecycleOwner(), new LifecycleChangeDispatcher(this,  13));
        voiceStatus.startListening();

        this.shimmerLayout = rootView.findViewById(R.id.shimmer_container);

        this.recyclerView = rootView.findViewById(R.id.package_list);
        // The layout manager is set before recreateController attaches the controller's adapter.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.handler = new Handler(Looper.getMainLooper());
        this.recreateController();

        // Null on first creation; the keys match onSaveInstanceState.
        if (savedInstanceState != null) {
            searchViewOpen = savedInstanceState.getBoolean("SearchViewOpen", false);
            this.lastQuery = savedInstanceState.getString("lastQuery");
        }

        (toolbarController = new ToolbarBinder(toolbar, filterSubject, headerSubject)).subscribe();
        // When search is not open, passing true makes the first header show the updating subtitle.
        updateToolbar(true);

        ArrayList<Pair<Integer, Integer>> loaderTemplates = new ArrayList<>();
        loaderTemplates.add(new Pair<>(R.layout.view_skeleton_package_stop, 1));
        loaderTemplates.add(new Pair<>(R.layout.view_skeleton_package_item, 10));

        shimmerAdapter = new MultiLayoutAdapter(loaderTemplates);

        // shimmerAdapter was just created, so this check always passes here; the skeleton list
        // stays until task 2 hides it after a search clear.
        if (recyclerView.getAdapter() != shimmerAdapter) {
            setShimmerVisible(true);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (controller != null) {
            controller.stopController();
        }

        if (this.recyclerView != null) {
            // Detaching the adapter unhooks it from the RecyclerView once the view is gone.
            this.recyclerView.setAdapter(null);
        }

        if (this.voiceStatus != null) {
            // stopListening itself checks the listening flag.
            voiceStatus.stopListening();
        }
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        Timber.d("SearchView Closed");

        // Cleared before updateToolbar below, which then takes the closed-search branch and
        // rebuilds both toolbar and header.
        this.searchViewOpen = false;

        searchView = (SearchView) item.getActionView();
        searchView.setIconified(true);
        searchView.clearFocus();
        // Emptied so onSaveInstanceState stores an empty query after collapse.
        query = "";

        // Header views and rects cached for the filtered list are dropped, so the decoration
        // measures headers again for the full list.
        if (isViewAttached()) {
            decoration.headerProvider.headerViews.clear();
            decoration.headerRects.clear();
            recyclerView.invalidateItemDecorations();
        }

        // false gives the count subtitle instead of the updating one.
        updateToolbar(false);

        return true;  // Return true to collapse action view
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        Timber.d("SearchView Opened");

        searchView = (SearchView) item.getActionView();
        // Each expansion starts with an empty query; false means the empty text is not submitted.
        searchView.setQuery("", false);

        // Only opens the field when the flag was false; a flag restored as true leaves the
        // iconified state alone.
        if (!this.searchViewOpen) {
            searchView.setIconified(false);
        }
        this.searchViewOpen = true;

        return true;  // Return true to expand action view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackageListItemClicked(PackageClickEvent event) {
        MainActivity activity = (MainActivity) requireActivity();


        String packageId = event.packageId;

        ObmeViaHomePanesController l = activity.paneController;
        if (l != null) {
            ProjectTaskRef ref = new ProjectTaskRef(packageId, 0);
            l.addTopPane(ref);

            activity.onPaneAdded();

        } else {
            Timber.e("No pane controller available");
        }

        // searchView is null until the search item has expanded or collapsed once.
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    @Override
    public final void onSearchActiveChanged(boolean b) {
        // Handled later on the main handler rather than inside the search callback.
        handler.post(new DeferredAction(5, this, b));
    }

    @Override
    public final void onSearchCleared() {
        // Run in posting order: task 1 rebuilds the toolbar with the updating subtitle, then task
        // 2 hides the shimmer and restores the real adapter.
        handler.post(new PackageListTask(this, 1));
        handler.post(new PackageListTask(this, 2));
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        // false lets the SearchView run its default submit action; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        query = s;
        controller.filter(s);
        return true;
    }

    @Override
    public final void onLocationSwitched(SPLocation l) {
        // Ignored when the view is gone, since task 0 touches the RecyclerView.
        if (!isViewAttached()) {
            return;
        }
        // A location without package acceptance closes this screen instead of reloading.
        if (!l.isPackageAcceptanceEnabled()) {
            ((NavigationDelegate) requireActivity()).goBack();
            return;
        }
        // Task 0 drops the old decoration and rebuilds the controller for the new location;
        // runOnUiThread runs it at once when already on the main thread.
        requireActivity().runOnUiThread(new PackageListTask(this, 0));
    }

    @Override
    public final void onFilterClicked() {
        // Task 4 clears loading only when search is closed.
        handler.post(new PackageListTask(this, 4));
    }

    @Override
    public final void onFilterCleared() {
        // Task 3 sets loading, which lets createToolbarModel add the search item.
        handler.post(new PackageListTask(this, 3));
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        state.putBoolean("SearchViewOpen", searchViewOpen);
        // The live query is saved under the lastQuery key and comes back as lastQuery in
        // onCreateView.
        state.putString("lastQuery", this.query);
    }

    @Override
    public final void onStart() {
        super.onStart();

        AppSession.getInstance().addReference(selfReference);
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        // Undone in reverse order of onStart, before the superclass stops.
        EventBus.getDefault().unregister(this);
        AppSession.getInstance().removeReference(selfReference);

        super.onStop();
    }

    public final boolean isViewAttached() {
        return !isDetached() && isAdded() && getContext() != null;
    }

    /**
     * Skeleton rows get only the 8dp spacing; real rows get a new header decoration on the current
     * controller, which also replaces the decoration field.
     */
    public final void updateDecorations(Boolean shimmerVisible) {

        // Check if it's a shimmer adapter and adjust spacing
        if (shimmerVisible){
            // Remove all existing decorations
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                // Going from the last index down keeps the remaining indices valid as decorations
                // are removed.
                recyclerView.removeItemDecorationAt(i);
            }

            // Add spacing decoration for shimmer
            recyclerView.addItemDecoration(spacing);
        } else {

            // Remove all existing decorations
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                recyclerView.removeItemDecorationAt(i);
            }

            decoration = new ItemDecorationCache(controller);
            recyclerView.addItemDecoration(decoration);
        }

    }

    /**
     * The old decoration is not removed here, so callers that already have one attached remove it
     * first, as task 0 does.
     */
    public final void recreateController() {
        // If this is a recreation and not initial creation
        if (controller != null) {
            controller.stopController();
        }

        // Built for the session's current location, so a location switch shows that location's
        // packages.
        controller = new EpoxyPackageListController(getActivity(), AppSession.getInstance().location, this);
        controller.startController();

        this.decoration = new ItemDecorationCache(controller);
        recyclerView.addItemDecoration(decoration);
        // With true, the views of the previous adapter are removed and recycled.
        recyclerView.swapAdapter(controller.getAdapter(), true);

    }

    public final void updateToolbar(boolean hasSearch) {
        // Skipped when the view is not attached, since building needs the activity.
        if (!this.isViewAttached()) {
            return;
        }

        // While search is open the header is left unchanged.
        if (this.searchViewOpen) {
            if (this.lastQuery != null) {
                // Has saved query, send off search model request if allowed
                if (loading) {
                    ToolbarConfig nModel = createToolbarModel(loading, new SwitchClickListener(this, 0x1D), this, this, lastQuery, requireActivity(), sessionInfo);
                    filterSubject.onNext(nModel);

                    this.lastQuery = null;
                }
            }
        } else {
            ToolbarConfig nModel = createToolbarModel(loading, new SwitchClickListener(this, 0x1D), this, this, null, requireActivity(), sessionInfo);
            filterSubject.onNext(nModel);

            // hasSearch is passed as the loading flag, so true shows the updating subtitle; the
            // count is the controller's total rows.
            ToolbarTitleConfig hModel = buildHeader(hasSearch, filterSource, requireActivity(), controller.getTotalAvailableRows());
            headerSubject.onNext(hModel);
        }
    }
}
