/*
 * Shows the forms available for a location as a single-selection list, with a spinner while
 * loading and an empty-state panel when none are found. inflate inflates the layout, which runs
 * onFinishInflate to find the child views and prepare the empty-state texts. It then calls
 * setInitialData, which builds a FormSelectionProvider over the DatabaseManager singleton and
 * attaches the adapter. Lists come back through onNewList, which forwards them to the adapter and,
 * on the main thread, hides the spinner and shows or hides the empty panel.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import spans.CustomTypefaceSpan;

import app.database2.DatabaseManager;

import app.emptystate.EmptyListState;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.SingleSelectionSubnavAdapter;
import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class FormSelectionListView extends FrameLayout implements RecyclerViewAdapterBaseProvider.UpdateListener<FormSelectionItem> {


    private RecyclerView recyclerView;
    private ProgressBar loadingSpinner;

    /**
     * Null until setInitialData runs; onNewList ignores lists delivered before that.
     */
    private SingleSelectionSubnavAdapter<FormSelectionItem, FormSelectionProvider> currentAdapter;
    private EmptyListView noFormsFoundView;

    public FormSelectionListView(@NonNull Context context) {
        super(context);
    }

    public FormSelectionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FormSelectionListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
    }

    public static FormSelectionListView inflate(LayoutInflater inflater, ViewGroup viewGroup, SPLocation spLocation, String currenSelectionType) {
        // attachToRoot is false, so the caller adds the view to viewGroup itself. Inflation runs
        // onFinishInflate before setInitialData below, so recyclerView already exists when the
        // adapter is attached.
        FormSelectionListView rawView = (FormSelectionListView) inflater.inflate(R.layout.layout_form_selection_list_view, viewGroup, false);
        rawView.setInitialData(spLocation, currenSelectionType);
        return rawView;
    }

    @Override
    public void onDetachedFromWindow() {
        recyclerView.setAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();

        this.recyclerView = findViewById(R.id.form_selection_recycler_view);
        this.loadingSpinner = findViewById(R.id.form_selection_loading_spinner);
        // The spinner shows from the start and stays until the first list arrives in onNewList.
        this.loadingSpinner.setVisibility(VISIBLE);
        this.noFormsFoundView = findViewById(R.id.view_no_forms);
        // The empty-state texts are prepared here, after noFormsFoundView has been found, because
        // setUpEmptyListView binds to that view.
        setUpEmptyListView(getContext().getString(R.string.title_no_forms_found), getContext().getString(R.string.message_no_forms_found));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);
    }

    // region ================================== UpdateListener =========================================

    @Override
    public void onNewList(List<FormSelectionItem> newList, List<AdapterCommand> commands) {
        if(currentAdapter == null) {
            Timber.e("No adapter set; how did we have a provider?");
            return;
        }
        // The UI changes go through a main-looper Handler so they run on the UI thread whatever
        // thread calls this. The adapter update below runs immediately on the calling thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                getLoadingSpinner().setVisibility(GONE);
                // Toggles only between INVISIBLE and VISIBLE, and a panel in GONE is left
                // untouched. For example, an empty list with the panel INVISIBLE makes it VISIBLE,
                // and a second empty list then changes nothing. A non-empty list with the panel
                // VISIBLE makes it INVISIBLE.
                if(newList.isEmpty()) {
                    if(getNoFormsFoundView().getVisibility() == INVISIBLE) {
                        getNoFormsFoundView().setVisibility(VISIBLE);
                    }
                } else {
                    if(getNoFormsFoundView().getVisibility() == VISIBLE) {
                        getNoFormsFoundView().setVisibility(INVISIBLE);
                    }
                }
            }
        });

        currentAdapter.onNewList(newList, commands);

    }

    @Override
    public void onNoItemsToDisplay() {

    }

    // endregion ================================= UpdateListener =========================================

    public void setInitialData(SPLocation spLocation, String currenSelectionId) {

        // Requires onFinishInflate to have run, because recyclerView is used below. The provider
        // reads forms for spLocation through the DatabaseManager singleton and receives
        // currenSelectionId as the form to preselect.
        FormSelectionProvider formSelectionProvider = new FormSelectionProvider(this, getContext(), DatabaseManager.getInstance(), spLocation);
        formSelectionProvider.setSelectedFormId(currenSelectionId);

        this.currentAdapter = new SingleSelectionSubnavAdapter<FormSelectionItem, FormSelectionProvider>(formSelectionProvider);

        recyclerView.setAdapter(currentAdapter);
    }

    /**
     * Can be called again to replace the panel's texts; each call builds fresh spans and binds a
     * new EmptyListState.
     */
    public void setUpEmptyListView(CharSequence titleText, CharSequence subtitleText) {

        SpannableStringBuilder titleBuilder = new SpannableStringBuilder(titleText);

        final int titleTextLen = titleBuilder.length();

        // requireNonNull turns a null font into an immediate NullPointerException instead of a
        // span with no typeface.
        Typeface materialFontFamily = Objects.requireNonNull(ResourcesCompat.getFont(getContext(), R.font.icomoon));

        // Spans are applied only to non-empty text. For a 17-character title the span covers
        // indices 0 to 17, the whole text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading to
        // text inserted at either end.
        if (titleTextLen != 0 && titleTextLen != 0) {
            CustomTypefaceSpan materialTypefaceSpan = new CustomTypefaceSpan(materialFontFamily);
            materialTypefaceSpan.enabled = true;

            titleBuilder.setSpan(
                    materialTypefaceSpan,
                    0,
                    titleTextLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        // color both texts with the same theme attribute
        Context titleContext = getContext();
        TypedValue titleColorValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(titleContext, "context");
        // resolveRefs is true, so an attribute that points to a resource is followed through to
        // its final value; data is then read as the color.
        titleContext.getTheme().resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, titleColorValue, true);
        int titleColor = titleColorValue.data;
        // Colouring is skipped for empty text, the same guard used for the typeface span.
        if (titleTextLen != 0) {
            androidx.core.content.HashAndTextUtils.setForegroundColor(titleColor, titleBuilder, 0, titleTextLen, 0);
        }

        SpannableStringBuilder subtitleBuilder = new SpannableStringBuilder(subtitleText);
        final int subtitleTextLen = subtitleBuilder.length();

        Context subtitleContext = getContext();
        // The subtitle resolves the same attribute into its own TypedValue, so both texts get the
        // same color value.
        TypedValue subtitleColorValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(subtitleContext, "context");
        subtitleContext.getTheme().resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, subtitleColorValue, true);
        int subtitleColor = subtitleColorValue.data;
        if (subtitleTextLen != 0) {
            androidx.core.content.HashAndTextUtils.setForegroundColor(subtitleColor, subtitleBuilder, 0, subtitleTextLen, 0);
        }

        // Only the two styled texts are supplied; the four remaining constructor arguments are all
        // 0.
        EmptyListState params = new EmptyListState(
                titleBuilder,
                subtitleBuilder,
                0,
                0,
                0,
                0
        );

        noFormsFoundView.bindEmptyState(params);
    }

    private ProgressBar getLoadingSpinner() {
        return loadingSpinner;
    }

    private EmptyListView getNoFormsFoundView() {
        return noFormsFoundView;
    }
}
