package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ContextColorResolver;
import diff.ListDiffer;

import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.classification.PlaceTypeDetailHelperKt;
import com.obmevia.sightplanlib.model.classification.SPClassificationType;
import com.obmevia.sightplanlib.model.classification.SPPlaceIconFetcher;
import com.obmevia.sightplanlib.model.classification.SPPlaceTypeDetail;
import com.obmevia.sightplanlib.model.location.PlaceNavigator;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.model.location.SPPlaceDetail;
import com.obmevia.sightplanlib.model.search.Queryable;
import com.obmevia.sightplanlib.model.search.SearchHandler;
import com.obmevia.sightplanlib.model.search.SearchHandlerListener;
import com.obmevia.sightplanlib.util.providers.AdapterBaseProvider;
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * Place provider that supplies place row view models for the hierarchy below a root place.
 * <p>
 * SimplifiedPlaceProvider either shows the immediate children of the root place, filters all
 * places of the hierarchy by a search constraint, or shows a list of suggested places.
 */
public class SimplifiedPlaceProvider extends AdapterBaseProvider implements SearchHandlerListener<PlaceRowViewModel> {

    /* dependencies */
    private final PlaceHierarchyStateManager stateManager;
    private final List<String> placeholderType;
    private final PlaceNavigator placeNavigator;

    /* Properties */
    private final String rootPlaceId;

    /**
     * Suggested {@link PlaceRowViewModel}s.
     * We populate this on {@link #setSuggestedPlaces(List)}
     */
    private final ArrayList<PlaceRowViewModel> suggestedViewModels = new ArrayList<>();

    /**
     * Property name search handler
     */
    private final SearchHandler<PlaceRowViewModel> searchHandler = new SearchHandler<>(this);

    /**
     * Whether we're showing suggestions to the user
     */
    private boolean inSuggestionMode;

    /* Methods */

    /**
     * @param updateListener     listener to notify of data changes
     * @param context            ui context
     * @param rootPlaceId        the root place we're fetching the place hierarchy for
     * @param placeNavigator     place navigator
     * @param stateManager       updates place row view models with appropriate state changes
     * @param placeHolderTypeIds place holder types to view as valid place types for selection
     */
    public SimplifiedPlaceProvider(@NonNull final RecyclerViewAdapterBaseProvider.UpdateListener<PlaceRowViewModel> updateListener,
                                   @NonNull final Context context,
                                   @NonNull final String rootPlaceId,
                                   @NonNull final PlaceNavigator placeNavigator,
                                   @NonNull final PlaceHierarchyStateManager stateManager,
                                   @NonNull final List<String> placeHolderTypeIds) {
        // The provider name includes the root place id, so providers built for different roots get
        // different names.
        super(updateListener, context, "PlaceProvider_" + rootPlaceId);

        // Row changes between two published lists are decided by the view model's ChangeDetector.
        diffCommandsCalculator = new ListDiffer(true, new PlaceRowViewModel.ChangeDetector());

        this.stateManager = stateManager;
        this.placeNavigator = placeNavigator;
        this.rootPlaceId = rootPlaceId;
        this.placeholderType = placeHolderTypeIds;
    }

    @Override
    public void beginWork() {
        // The first load runs on the work queue with a null constraint, so it shows the root's
        // immediate children unless suggestion mode is already on.
        postWork(new Runnable() {
            @Override
            public void run() {
                refresh(new RefreshRequest(null));
            }
        });
    }

    /**
     * Whether we're in suggestion mode
     *
     * @return true if suggestions are shown
     */
    public boolean isInSuggestionMode() {
        return inSuggestionMode;
    }

    /**
     * Refresh the place view state w/ current data
     */
    public void refresh(final RefreshRequest request) {
        // Precedence is suggestion mode, then a non-empty constraint, then the child list. The
        // request must be non-null unless suggestion mode is on, since its constraint is read
        // next.
        postWork(new Runnable() {
            @Override
            public void run() {
                if (inSuggestionMode) {
                    notifyListenerOfNewItems((List) suggestedViewModels);
                    return;
                }

                if (request.isInFilterMode()) {
                    // This filters only the models set by the last plain refresh. Results come
                    // back through updateList rather than being published here.
                    searchHandler.filter(request.searchConstraint);
                    return;
                }

                final List<PlaceRowViewModel> data = getChildViewModelsForRootPlace(request);
                notifyListenerOfNewItems((List) data);
            }
        });
    }

    /**
     * Set whether we're in suggestion mode
     *
     * @param inSuggestionMode whether suggestions should be shown
     */
    public void setInSuggestionMode(final boolean inSuggestionMode) {
        // Changing the flag does not redraw the list. Call refresh afterwards to switch between
        // suggestions and places.
        this.inSuggestionMode = inSuggestionMode;
    }

    /**
     * Sets the suggested places
     *
     * @param suggestedPlaceIds suggested place ids
     */
    public void setSuggestedPlaces(@NonNull final List<String> suggestedPlaceIds) {
        // The list is rebuilt on the work queue and the refresh is posted after it, so the refresh
        // sees the new suggestions. They are only shown while suggestion mode is on.
        postWork(new Runnable() {
            @Override
            public void run() {
                suggestedViewModels.clear();
                final int count = suggestedPlaceIds.size();
                for (int i = 0; i < count; i++) {
                    final String suggestedId = suggestedPlaceIds.get(i);
                    // Suggestions use the plain title without the parent name. An unknown id
                    // becomes a not-available row rather than being dropped.
                    final PlaceRowViewModel vm = viewModelForPlaceId(placeholderType, suggestedId, false);
                    suggestedViewModels.add(vm);
                }
                refresh(new RefreshRequest(null));
            }
        });
    }

    /**
     * Fetches list of child view models that corresponds to the root place of this list.
     * Also, populates the searchHandler's items w/ view models for all non-root places
     * that way we can sort, filter, and display the data accordingly.
     *
     * @return view models for immediate child places
     */
    private List<PlaceRowViewModel> getChildViewModelsForRootPlace(final RefreshRequest refreshRequest) {
        final List<PlaceRowViewModel> models = new ArrayList<>();
        final ArrayList<PlaceRowViewModel> searchableModels = new ArrayList<>();

        // We do this to set up our search list so it's populated for future use
        // by the time we get around to calling filter on this list. This list
        // contains models for all non-root places.
        final List<String> allPlaceIds = placeNavigator.getAllNonRootPlaceIds();
        // Every non-root place gets a title with its parent name, and that title is its search
        // text. A null title is searched as an empty string.
        for (int i = 0, count = allPlaceIds.size(); i < count; i++) {
            final String id = allPlaceIds.get(i);
            final PlaceRowViewModel model = viewModelForPlaceId(placeholderType, id, true);
            final SpannableStringBuilder s = model.placeTitle;
            final String title = s == null ? "" : s.toString();
            model.setQueryables(new Queryable(title));
            searchableModels.add(model);
        }
        // Places are ordered by their type's sort order first, then by text within the same order.
        searchableModels.sort(Comparator.comparing(SimplifiedPlaceProvider::sortOrderOf)
                .thenComparing(model -> model.placeTitle == null ? "" : model.placeTitle.toString()));
        // The search list is rebuilt on every plain refresh, so later filters see current
        // selection state.
        searchHandler.setCurrentModels(searchableModels);

        // Next, get everything from the root item.
        // This ensures we only show the immediate child places.
        final List<String> placeIds = placeNavigator.getImmediateChildIds(rootPlaceId);
        for (int i = 0, count = placeIds.size(); i < count; i++) {
            final String placeId = placeIds.get(i);
            final PlaceRowViewModel model = viewModelForPlaceId(placeholderType, placeId, false);
            models.add(model);
        }

        return models;
    }

    /**
     * Transforms a place into a place row view model
     *
     * @param placeId             place id
     * @param placeHolderTypeIds  the place type ids that denote valid place types that can be selected
     * @param includeParentInName whether to include the parent's name in the result
     * @return the place row view model
     */
    @NonNull
    private PlaceRowViewModel viewModelForPlaceId(@Nullable final List<String> placeHolderTypeIds,
                                                  final String placeId,
                                                  boolean includeParentInName) {
        // A missing place still yields a row, so the result always has one row per requested id.
        final SPPlace place = (SPPlace) ModelProvider.modelForId(placeId);
        if (place == null) {
            Timber.e("Failed to find place with id %s", placeId);
            return PlaceRowViewModel.notAvailable();
        }

        final PlaceRowViewModel viewModel = new PlaceRowViewModel(placeId);

        /**
         * Below is some code that will determine whether the arrow caret will show.
         */
        viewModel.showChildNavigationButton = placeNavigator.hasChildren(placeId);
        viewModel.childIsSelected = stateManager.placeHasSelectedChild(placeId);
        viewModel.selectedPlaceFromPin = stateManager.placeIsSelectedAndFromPin(placeId);
        viewModel.isSelected = stateManager.placeIsSelected(placeId);

        // A null or empty type list enables every place. Otherwise only places whose type id is
        // listed can be selected.
        final SPPlaceTypeDetail typeDetail = place.getPlaceTypeDetail();
        final boolean validPlaceType = placeHolderTypeIds == null ||
                placeHolderTypeIds.isEmpty() ||
                (typeDetail != null && placeholderType.contains(typeDetail.getTypeID()));
        viewModel.isEnabled = validPlaceType;

        if (typeDetail != null) {
            viewModel.placeIconUri = SPPlaceIconFetcher.getIconUriForPlaceType(typeDetail);
            viewModel.setPlaceHolderTypeId(typeDetail.getTypeID());
        }

        viewModel.placeTitle = getPlaceTitle(place, typeDetail, includeParentInName);

        return viewModel;
    }

    /**
     * Retrieves the place title.
     * <p>
     * If {@code isForSort} is set and the title differs from the place detail's name, the parent
     * place's name is appended, unless the parent is a property. That way we can sort the list of
     * all places and immediately know where each place lives.
     *
     * @param place     place to query
     * @param detail    place type detail
     * @param isForSort whether this is for sort or not
     * @return place title
     */
    private SpannableStringBuilder getPlaceTitle(SPPlace place,
                                                 SPPlaceTypeDetail detail,
                                                 final boolean isForSort) {
        // Without an explicit name, the title is built from the type's display name, or "Place"
        // when there is no type detail.
        String placeTitle = place.getExplicitName();
        String typeName = "Place";

        if (detail != null) {
            typeName = detail.displayName();
        }

        if (placeTitle == null) {
            placeTitle = ObmeViaMobileApp.appContext.getString(R.string.label_place_no_selected_with_value, typeName);
        }

        SpannableStringBuilder text = new SpannableStringBuilder(placeTitle);
        SPPlaceDetail placeDetail = place.getPlaceDetail();

        // The parent suffix is added only for search titles, and only when the title differs from
        // the place detail's name.
        if (!isForSort || text.toString().equals(placeDetail.getName())) {
            return text;
        }

        // Any failure while looking up the parent is logged, and the title is returned without a
        // suffix.
        try {
            final String placeId = place.docId();
            final String parentId = placeNavigator.getParentId(placeId);
            if (parentId == null) {
                return text;
            }

            final SPPlace parentPlace = (SPPlace) ModelProvider.modelForId(parentId);
            if (parentPlace == null) {
                return text;
            }

            SPClassificationType parentTypeDetail = parentPlace.getPlaceTypeDetail();
            if (parentTypeDetail == null) {
                return text;
            }

            final String parentTypeDetailId = parentTypeDetail.getTypeID();
            // Places directly under a property get no parent suffix.
            if (parentTypeDetailId != null && parentTypeDetailId.equals("placetypedetail-property")) {
                return text;
            }

            // For example, "Unit 101" under "Building A" becomes "Unit 101 / Building A", with " /
            // Building A" drawn in white.
            final SpannableStringBuilder parentTitle = new SpannableStringBuilder(parentPlace.getExplicitName())
                    .insert(0, " / ");

            final int length = parentTitle.length();
            final int color = ContextColorResolver.getColor(getWorkerContext(), R.color.white);
            if (length != 0) {
                parentTitle.setSpan(new ForegroundColorSpan(color), 0, length, 0);
            }
            text.append(parentTitle);

        } catch (Exception e) {
            Timber.e(e, "Failed to bind place within edit place adapter!");
        }

        return text;
    }

    /**
     * This returns an Integer so it can serve as a Comparable sort key for Comparator.comparing.
     */
    private static Integer sortOrderOf(PlaceRowViewModel model) {
        return PlaceTypeDetailHelperKt.getSortOrder(model.getPlaceHolderTypeId());
    }

    @Override
    public void destroyAdapterProvider() {
        // Do nothing.
    }

    @Override
    public void updateList(List<PlaceRowViewModel> filteredModels) {
        // Publishes the search handler's filtered models as the visible list.
        notifyListenerOfNewItems((List) filteredModels);
    }

    public static final class RefreshRequest {
        /**
         * A null or empty constraint denotes we want to view the immediate children of the root place.
         * If this is a non-empty string, we want to enter filter mode.
         */
        public final String searchConstraint;

        public RefreshRequest(String searchConstraint) {
            this.searchConstraint = searchConstraint;
        }

        /**
         * Filter mode needs at least one character. Null and "" both mean showing the root's
         * children.
         */
        public boolean isInFilterMode() {
            return searchConstraint != null && searchConstraint.length() > 0;
        }
    }
}
