/*
 * Hosts the category or subcategory picker list. After inflation it finds its RecyclerView,
 * loading spinner and empty view, and attaches a TaskEditCategoryListAdapter, giving the adapter
 * this view as a listener. Callers set the list mode and location, which also builds the
 * search-layout handler with a styled label. Selections are passed on to an optional wrapped
 * listener. setListModeAndLocation must run before updateView, because only it creates the
 * search-layout handler.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

import app.search.SearchLayoutHandler;
import app.search.SearchLayoutUpdate;
import app.search.SearchLayoutViews;
import spans.CustomTypefaceSpan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanlib.model.classification.CompletionStepInfoPair;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.EditTaskQueryListener;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.UpdateViewListener;
import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView;

import java.util.Objects;

public class CategorySelectionListView extends FrameLayout implements EditTaskQueryListener, TaskEditCategoryListAdapter.ListItemSelectionListener, UpdateViewListener
{

	private RecyclerView mRecyclerView;
	private ProgressBar mLoadingSpinner;
	private EmptyListView mNoResultsView;
	private SearchLayoutHandler mSearchLayoutHandler;

	private TaskEditCategoryListAdapter mListAdapter;
	private TaskEditCategoryListAdapter.ListItemSelectionListener mWrappedListener;

	//region Constructors
	public CategorySelectionListView(@NonNull Context context)
	{
		super(context);
	}

	public CategorySelectionListView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CategorySelectionListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	//endregion

	//region Lifecycle
	@Override
	public void onDetachedFromWindow()
	{
		// Assumes onFinishInflate has run, since that is where mListAdapter is created; the
		// adapter is cleaned up and detached before the view leaves the window.
		this.mListAdapter.cleanUp();
		this.mRecyclerView.setAdapter(null);

		super.onDetachedFromWindow();
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();

		Context ctx = this.getContext();
		this.mRecyclerView = this.findViewById(R.id.rv_task_edit_category_list);
		this.mLoadingSpinner = this.findViewById(R.id.pb_task_edit_category_list_loading_spinner);
		this.mNoResultsView = this.findViewById(R.id.elv_task_edit_category_list_empty_list_view);

		this.mRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));

		// The list starts in Category mode. This view is handed to the adapter twice, and it
		// implements both EditTaskQueryListener and UpdateViewListener.
		this.mListAdapter = new TaskEditCategoryListAdapter(ctx, TaskEditCategoryListAdapter.ListMode.Category, this, this);

		// INVISIBLE hides the empty view but, unlike GONE, keeps its layout space.
		this.mNoResultsView.setVisibility(View.INVISIBLE);
		// Selections come back to this view, which passes them on to mWrappedListener.
		this.mListAdapter.registerListSelectionListener(this);
		this.mRecyclerView.setAdapter(this.mListAdapter);
	}
	//endregion

	//region Public methods.
	public void setAssetTypeSelection(boolean isAssetTypeSelection) {
		mListAdapter.setAssetType(isAssetTypeSelection);
	}

	public void setWrappedListener(TaskEditCategoryListAdapter.ListItemSelectionListener listener)
	{
		// May stay null, in which case the forwarding methods drop the event.
		this.mWrappedListener = listener;
	}

	public void setListModeAndLocation(TaskEditCategoryListAdapter.ListMode listMode, String taskId, String locationId)
	{
		mListAdapter.setListModeAndLocation(listMode, taskId, locationId);

		// Category mode gets the category label, and every other mode gets the subcategory label.
		int idMessage = listMode == TaskEditCategoryListAdapter.ListMode.Category ? R.string.task_sections__label__category : R.string.task_sections__label__subcategory;
		String message = this.getContext().getString(idMessage);

		SpannableStringBuilder supportMessageSpan = new SpannableStringBuilder(message);
		int charsetLength = supportMessageSpan.length();
		Typeface appFont = ResourcesCompat.getFont(this.getContext(), R.font.app_font);
		// Throws NullPointerException at once if the app font cannot be loaded.
		Objects.requireNonNull(appFont);

		// Spans are applied only when the label is non-empty, so an empty label gets no
		// zero-length span.
		if (charsetLength != 0)
		{
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(appFont);
			typefaceSpan.enabled = true;
			supportMessageSpan.setSpan(typefaceSpan, 0, charsetLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		Context ctx = this.getContext();
		TypedValue resolvedAttr = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(ctx, "context");
		Resources.Theme theme = ctx.getTheme();
		// With resolveRefs true, references are followed, so data holds the final colour value of
		// colorOnSurfaceVariant.
		theme.resolveAttribute(R.attr.colorOnSurfaceVariant, resolvedAttr, true);
		int sp_color = resolvedAttr.data;

		if (charsetLength != 0)
		{
			androidx.core.content.HashAndTextUtils.setForegroundColor(sp_color, supportMessageSpan, 0, charsetLength, 0);
		}

		// Each call replaces the search-layout handler, so it carries the label for the latest
		// mode.
		SearchLayoutViews deps = new SearchLayoutViews(this.mRecyclerView, this.mNoResultsView, this.mLoadingSpinner, supportMessageSpan, R.drawable.ic_list_key);
		this.mSearchLayoutHandler = new SearchLayoutHandler(deps);
	}
	//endregion

	//region ListItemSelectionListener methods.
	@Override
	public void onListItemSelected(String categoryId, String subcategoryId, boolean urgencySetting, CompletionStepInfoPair defaultResponseObject)
	{
		// With no wrapped listener set, the selection is dropped.
		if (this.mWrappedListener != null)
		{
			this.mWrappedListener.onListItemSelected(categoryId, subcategoryId, urgencySetting, defaultResponseObject);
		}
	}

	@Override
	public void openAssetTypeSelection(String taskId, String locationId) {
		if (this.mWrappedListener != null)
		{
			this.mWrappedListener.openAssetTypeSelection(taskId, locationId);
		}
	}

	//endregion

	@Override
	public void queryFinished(String query)
	{
		// The spinner is hidden whatever the query was, and GONE also frees its layout space.
		this.mLoadingSpinner.setVisibility(View.GONE);
	}

	public void restoreSavedState(String breadCrumbTitle, String savedDataKey)
	{
		// Hands the saved breadcrumb title and data key to the adapter so it can rebuild its
		// earlier state.
		this.mListAdapter.restoreStates(breadCrumbTitle, savedDataKey);
	}

	@Override
	public void updateView(int col1Width, boolean refresh) {
		SearchLayoutHandler searchLayoutHandler = this.mSearchLayoutHandler;
		// Posting to mainHandler makes the update run later rather than inside this call.
		// col1Width is passed through, and true is passed whatever refresh holds.
		searchLayoutHandler.mainHandler.post(new SearchLayoutUpdate(searchLayoutHandler, col1Width, true));
	}

}
