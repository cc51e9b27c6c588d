/*
 * Shows the ratings available for a location as a single-selection RecyclerView with section
 * headers and a loading spinner. The static inflate method inflates the layout, which runs
 * onFinishInflate to find the child views. It then calls setInitialData, which builds a
 * RatingSelectionProvider over the DatabaseManager singleton with the preselected rating id and
 * attaches the adapter. As the provider's update listener, the view passes each reported list to
 * the adapter and hides the spinner on the main thread; there is no empty-state panel.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters;

import app.status.SectionHeaderDecoration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.SingleSelectionSubnavAdapter;

import java.util.List;

import timber.log.Timber;

import app.database2.DatabaseManager;

public class RatingSelectionListView extends FrameLayout implements RecyclerViewAdapterBaseProvider.UpdateListener<RatingSelectionItem> {

    private RecyclerView recyclerView;
    private ProgressBar loadingSpinner;

    /**
     * Null until setInitialData runs; onNewList logs and drops lists delivered before then.
     */
    private SingleSelectionSubnavAdapter<RatingSelectionItem, RatingSelectionProvider> currentAdapter;

    public RatingSelectionListView(@NonNull Context context) {
        super(context);
    }

    public RatingSelectionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingSelectionListView(@NonNull Context context,
                                   @Nullable AttributeSet attrs,
                                   @AttrRes int defStyle) {

        super(context, attrs, defStyle);
    }

    public static RatingSelectionListView inflate(LayoutInflater inflater,
                                                  ViewGroup viewGroup,
                                                  SPLocation spLocation,
                                                  String currenSelectionId) {

        // attachToRoot is false, so the caller adds the view itself. onFinishInflate has run by
        // the time inflate returns, which setInitialData needs for recyclerView.
        RatingSelectionListView rawView = (RatingSelectionListView)
                inflater.inflate(R.layout.layout_rating_selection_list_view, viewGroup, false);

        rawView.setInitialData(spLocation, currenSelectionId);

        return rawView;
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the adapter before the window detach so the RecyclerView lets go of it and its
        // item views.
        recyclerView.setAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();

        this.recyclerView = findViewById(R.id.rating_selection_recycler_view);
        this.loadingSpinner = findViewById(R.id.rating_selection_loading_spinner);
        // Visible from inflation until the first list reaches onNewList. If the provider only ever
        // calls onNoItemsToDisplay, the spinner stays visible, because that method does nothing.
        this.loadingSpinner.setVisibility(VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);

        // The decoration is added once here rather than in setInitialData, so repeated
        // setInitialData calls don't stack decorations.
        recyclerView.addItemDecoration(new SectionHeaderDecoration());
    }

    // region ================================== UpdateListener =========================================

    @Override
    public void onNewList(List<RatingSelectionItem> newList, List<AdapterCommand> commands) {
        if (currentAdapter == null) {
            Timber.e("No adapter set; how did we have a provider?");
            return;
        }

        // Only the spinner change is posted to the main looper; the adapter receives the list
        // right away on the calling thread. Unlike the form list, nothing here reacts to an empty
        // list.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                getLoadingSpinner().setVisibility(GONE);
            }
        });
        currentAdapter.onNewList(newList, commands);

    }

    @Override
    public void onNoItemsToDisplay() {

    }

    // endregion ================================= UpdateListener =========================================

    public void setInitialData(SPLocation spLocation, String currenSelectionId) {

        // Needs recyclerView from onFinishInflate. The provider reads ratings for spLocation
        // through the DatabaseManager singleton.
        RatingSelectionProvider ratingSelectionProvider = new RatingSelectionProvider(
                this,
                getContext(),
                DatabaseManager.getInstance(),
                spLocation
        );

        // currenSelectionId becomes the rating to preselect.
        ratingSelectionProvider.setSelectedRatingId(currenSelectionId);

        this.currentAdapter = new SingleSelectionSubnavAdapter<RatingSelectionItem, RatingSelectionProvider>(ratingSelectionProvider);

        recyclerView.setAdapter(currentAdapter);
    }

    private ProgressBar getLoadingSpinner() {
        return loadingSpinner;
    }
}
