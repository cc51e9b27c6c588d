package pagecontroller;

import app.status.SpacingDecoration;
import app.sections.MultiLayoutAdapter;
import app.di2.AppSession;
import app.query.DeferredActionRunnable;
import app.decoration.ItemDecorationCache;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.BaseEpoxyAdapter;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.application.AppEngine;
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment;
import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * A fragment showing a {@link RecyclerView} list with a shimmer placeholder, optional sticky headers
 * and an {@link EmptyListView} when the list has no items.
 *
 * <p>The list is refreshed through a {@link ListDataObserver} whenever the adapter's data changes,
 * and again on the UI thread whenever the location is switched.</p>
 *
 * @see ToolbarFragment
 */
public abstract class BaseListFragment<T extends RecyclerView.Adapter> extends ToolbarFragment implements AppEngine.LocationSwitchListener {


    public LinearLayout container;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public MultiLayoutAdapter placeholderAdapter;


    /**
     * ListDataObserver used to detect when the list adapter/data is updated.
     */
    public ListDataObserver dataObserver;
    public ItemDecorationCache stickyDecoration;
    public View rootView;
    public EmptyListView emptyView;
    public Toolbar toolbar;

    /**
     * Used only while the placeholder is shown. The 8 dp are converted to pixels once, when the
     * fragment is created.
     */
    public final SpacingDecoration spacingDecoration = new SpacingDecoration(Device.dpToPx(8));

    /**
     * boolean field used to set whether or not the observer is disabled.
     */
    public boolean observerDisabled = false;
    /**
     * One reference object is reused, so removeReference in onStop gets the same object that
     * onStart added.
     */
    public final WeakReference weakSelf = new WeakReference<>(this);


    /**
     * Set by the first updateUi, so the placeholder adapter is replaced by a real one only once.
     */
    public boolean initialLoadDone = false;


    @Override
    public void onLocationSwitched(SPLocation sp) {
        // Location changes can arrive while the fragment is not attached, and getActivity could
        // then return null.
        if (!isViewAttached()) return;
        getActivity().runOnUiThread(new DeferredActionRunnable(this, 1));
    }







    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        this.rootView = inflater.inflate(R.layout.single_expanded_listview_fragment, container, false);

        this.container = this.rootView.findViewById(R.id.list_container);
        this.recyclerView =  this.rootView.findViewById(R.id.list_view);
        this.shimmerLayout = this.rootView.findViewById(R.id.shimmer_container);

        // Setup the recyclerViewBox
        this.recyclerView.setHasFixedSize(true);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));



        // Create the listDataObserver
        if (this.dataObserver == null) { this.dataObserver = new ListDataObserver(this, 0); }
        // Attach the adapter to the list
        attachAdapter();

        this.toolbar = rootView.findViewById(R.id.app_toolbar);


        return this.rootView;
    }




    @Override
    public final void onDestroy() {
        // Release the adapter so the list does not keep it alive
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(null);

        }


        super.onDestroy();
    }


    @Override
    public void onStart() {
        AppSession.getInstance().addReference(this.weakSelf);
        super.onStart();
    }

    @Override
    public void onStop() {
        AppSession.getInstance().removeReference(this.weakSelf);
        super.onStop();
    }


    /**
     * Called on every update that finds the list empty, after the empty view is in the container.
     */
    public abstract void showEmptyView(EmptyListView emptyListView);

    /**
     * Called by both attachAdapter and setLoadingState, so each call may build a separate adapter.
     */
    public abstract BaseEpoxyAdapter createAdapter();

    @Override
    public final void onVisible() {
        super.onVisible();
        // updateUi returns early while hidden, so the list is refreshed here once it becomes
        // visible.
        updateUi();
    }

    /**
     * Creates an adapter for the sticky headers.
     * <p>
     * By default returns null. If the concrete {@link BaseListFragment} has a {@link StickyRecyclerHeadersAdapter},
     * the sticky header decoration will be assigned to the List.
     *
     * @return The StickyRecyclerHeadersAdapter to assign to the decoration
     */
    public StickyRecyclerHeadersAdapter createStickyAdapter() {
        return null;
    }

    /**
     * Returns true if the fragment is not detached, is added, and has a valid Context.
     */
    public final boolean isViewAttached() { return (!this.isDetached() && this.isAdded() && this.getContext() != null); }



    public final void applyDecorations(Boolean isLoading) {
        // Removes from the end so the remaining indices stay valid. Then exactly one decoration is
        // added for the current state. isLoading must not be null, because unboxing it would
        // throw.
        for (int count = this.recyclerView.getItemDecorationCount() - 1; count >= 0; count--) this.recyclerView.removeItemDecorationAt(count);
        if (isLoading) this.recyclerView.addItemDecoration(spacingDecoration);
        else if (stickyDecoration != null) this.recyclerView.addItemDecoration(stickyDecoration);

    }


    public final void setLoadingState(Boolean islLoading) {
        if (islLoading) {

            shimmerLayout.showShimmer(true);
            shimmerLayout.startShimmer();
            applyDecorations(islLoading);
            this.recyclerView.setAdapter(placeholderAdapter);

        } else {
            shimmerLayout.stopShimmer();
            shimmerLayout.hideShimmer();

            applyDecorations(islLoading);
            // Like attachAdapter, this path registers the dataObserver on a new adapter; one that
            // already has observers (createAdapter may return the adapter attachAdapter registered
            // on) is skipped, as registering the same observer twice throws.
            final BaseEpoxyAdapter adapter = createAdapter();
            if (!this.observerDisabled && adapter != null && !adapter.hasObservers()) { adapter.registerAdapterDataObserver(this.dataObserver); }
            this.recyclerView.setAdapter(adapter);


        }

    }


    public final void attachAdapter() {


        final BaseEpoxyAdapter model = createAdapter();

        final StickyRecyclerHeadersAdapter stickyAdapter;

        // Casting through Object lets the adapter supply its own sticky headers. Otherwise the
        // subclass hook is asked.
        if ((Object) model instanceof StickyRecyclerHeadersAdapter) {
            stickyAdapter = (StickyRecyclerHeadersAdapter) (Object) model;
        } else {
            stickyAdapter = this.createStickyAdapter();
        }

        if (stickyAdapter != null) {


            // Use the sticky adapter to create a decoration that draws the headers
            this.stickyDecoration = new ItemDecorationCache(stickyAdapter);
            this.recyclerView.addItemDecoration(this.stickyDecoration);
        }


        // Swap in the created adapter
        this.recyclerView.swapAdapter(model, true);


        // Registers on the adapter actually installed. observerDisabled must not change before
        // detachAdapter, or the unregister will not match.
        if (!this.observerDisabled) { this.recyclerView.getAdapter().registerAdapterDataObserver(this.dataObserver); }
    }


    /**
     * Must run while the adapter set by attachAdapter is still installed, or the unregister
     * targets a different adapter.
     */
    public final void detachAdapter() {
        // Unregister the observer if it is enabled
        if (!this.observerDisabled) { this.recyclerView.getAdapter().unregisterAdapterDataObserver(this.dataObserver); }

        // Remove the adapterDecoration from the listView if it exists
        if (this.stickyDecoration != null) { this.recyclerView.removeItemDecoration(this.stickyDecoration); }

    }







    /**
     * Updates the UI associated with this {@link BaseListFragment}.
     * <br /><br />
     * Generally updates when the {@link #dataObserver} indicates the data has changed.
     */
    public void updateUi() {
        Timber.d("Update UI is called - MainListFrag");
        // Hidden or detached fragments are skipped, and onVisible calls this again when the
        // fragment is shown.
        if (!this.isViewAttached() || (this.isHidden())) { return; }

        if (!initialLoadDone) {
            initialLoadDone = true;
            // The first update replaces the placeholder with a new adapter from createAdapter,
            // before the empty check below reads the installed adapter.
            setLoadingState(false);
        }

        // The list counts as filled when the adapter has at least one item
        boolean listIsNotEmpty = (this.recyclerView.getAdapter() != null && !(this.recyclerView.getAdapter().getItemCount() == 0));

        Resources resources = this.getContext().getResources();


        if (listIsNotEmpty) {
            // Remove the emptyView from the container
            if (this.emptyView != null && this.container.indexOfChild(this.emptyView) != -1) this.container.removeView(this.emptyView);
        } else {
            // Inflate the empty view once and show it in the container
            if (this.emptyView == null)
                this.emptyView = (EmptyListView) LayoutInflater.from(this.getContext()).inflate(R.layout.material_empty_list, this.container, false);

            // indexOfChild checks keep the empty view from being added twice or removed when
            // absent.
            if (this.container.indexOfChild(this.emptyView) == -1) this.container.addView(this.emptyView);
            showEmptyView(emptyView);
        }

        // Clear the cached headers so they are laid out again
        if (this.stickyDecoration != null) {
            this.stickyDecoration.headerProvider.headerViews.clear();
            this.stickyDecoration.headerRects.clear();
        }

        // Forces a redraw so the cleared header caches are rebuilt on the next draw.
        this.recyclerView.invalidate();
    }
}
