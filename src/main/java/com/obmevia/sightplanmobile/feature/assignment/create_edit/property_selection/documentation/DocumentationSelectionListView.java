/*
 * Hosts the documentation-type list: a RecyclerView fed by a DocumentationProvider, with this view
 * acting as the provider's update listener. onFinishInflate wires up the child views.
 * setInitialData then builds the provider and a single-selection adapter and attaches the adapter,
 * and each list the provider reports is passed on to it. Clicks on items with
 * showEncircledRightSubnavigation are posted on the default EventBus instead of going through the
 * adapter's selection handling.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation;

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

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class DocumentationSelectionListView extends FrameLayout implements RecyclerViewAdapterBaseProvider.UpdateListener<DocumentationItem> {


    private RecyclerView recyclerView;
    private ProgressBar loadingSpinner;

    /**
     * Null until setInitialData runs; onNewList logs and drops any list that arrives before then.
     */
    private SingleSelectionSubnavAdapter<DocumentationItem, DocumentationProvider> currentAdapter;

    public DocumentationSelectionListView(@NonNull Context context) {
        super(context);
    }

    public DocumentationSelectionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentationSelectionListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaches the adapter before the view leaves the window so the RecyclerView lets go of it
        // and its item views.
        recyclerView.setAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.recyclerView = findViewById(R.id.documentation_selection_recycler_view);
        this.loadingSpinner = findViewById(R.id.documentation_selection_loading_spinner);
        // This list starts with its spinner hidden, unlike the form and rating lists, which show
        // theirs until the first list arrives.
        this.loadingSpinner.setVisibility(GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(linearLayoutManager);
    }

    // region ================================== UpdateListener =========================================

    @Override
    public void onNewList(List<DocumentationItem> newList, List<AdapterCommand> commands) {
        if(currentAdapter == null) {
            Timber.e("No adapter set; how did we have a provider?");
            return;
        }

        // View.post runs the visibility change on the UI thread, whichever thread delivers the
        // list. The adapter update on the next line is not posted and runs immediately on the
        // calling thread.
        post(() -> getLoadingSpinner().setVisibility(GONE));
        currentAdapter.onNewList(newList, commands);
    }

    @Override
    public void onNoItemsToDisplay() {

    }

    // endregion ============================ UpdateListener =========================================

    public void setInitialData(@Nullable String currenSelectionType) {

        // Precondition: onFinishInflate must already have run, or recyclerView is still null when
        // the adapter is attached below.
        DocumentationProvider documentationProvider = new DocumentationProvider(this, getContext());
        // A null type leaves every row unselected.
        documentationProvider.setCurrentDocumentationType(currenSelectionType);

        this.currentAdapter = new SingleSelectionSubnavAdapter<DocumentationItem, DocumentationProvider>(documentationProvider) {
            @Override
            public void onClick(DocumentationItem item, int itemViewId) {
                // Items with this flag are posted as events to subscribers of the default EventBus
                // and bypass the adapter's own selection handling. All other items go through
                // super.onClick.
                if(item.showEncircledRightSubnavigation) {
                    // special case
                    EventBus.getDefault().post(item);
                } else {
                    super.onClick(item, itemViewId);
                }
            }
        };

        recyclerView.setAdapter(currentAdapter);
    }

    private ProgressBar getLoadingSpinner() {
        return loadingSpinner;
    }
}
