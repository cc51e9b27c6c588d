/*
 * A LiveData observer for the asset replacement search fragment, whose role is chosen by kind.
 * Kind 0 handles search events: a search query with text starts an Rx chain that searches cached
 * assets for the current place, maps the result, passes it with the view model's tags and raw tags
 * through a dispatch function, and hands the outcome to an asset list consumer or an error
 * consumer. All other search events are ignored. Kind 1 renders a UI state's items; it also hides
 * the progress indicator for one state and shows a themed placeholder for another. Any other kind
 * receives a full asset and starts a replacement search, but only while a selection is awaited.
 */
package app.assets.viewmodel

import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import app.assets.list.DispatchFunction
import app.assets.list.EmptyState
import app.assets.list.IdleState
import app.assets.list.NoAssetsFoundUiState
import app.assets.list.QuerySubmit
import app.assets.list.SearchEvent
import app.assets.list.SearchQuery
import app.assets3.AssetResultMapper
import app.assets3.LambdaDispatcher
import app.assets3.ReplaceAssetRequest
import app.source.SelectableAssetEmptyListItem
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetSearchFragment
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

class ReplaceAssetObserver(private val fragment: ReplaceAssetSearchFragment, private val kind: Int) : Observer<Any> {
  override fun onChanged(value: Any) {
    when(this.kind) {
      0 -> {
        // The value must be a SearchEvent, or the cast throws ClassCastException.
        val event = value as SearchEvent
        val viewModel = fragment.viewModel_search
        when(event) {
          is QuerySubmit -> {
          }
          is SearchQuery -> {
            val query = event.queryText
            // A null query text starts nothing, but an empty string still runs a search.
            if((query) != null) {
              val tags = viewModel.tags
              val rawTags = viewModel.rawTags
              val list = viewModel.assetCache.getAllCachedAssets()
              val filterNoLinkingResult = viewModel.placeId
              val request = ReplaceAssetRequest(query, filterNoLinkingResult, list)
              val compositeDisposable = viewModel.compositeDisposable
              val searchUseCase = viewModel.searchAssetReplacementListUseCase
              // The search is wrapped in a Single, so it runs only when the chain below
              // subscribes.
              val single = Single.create(LambdaDispatcher(3, request, searchUseCase))
              // Adding the subscription to the view model's composite lets clearing that composite
              // cancel the search. subscribeOn runs the search on the IO scheduler, and because
              // there is no observeOn, the consumers are also called on that thread.
              compositeDisposable.add(single
                .flatMap { AssetResultMapper.filteredDetailsMapper.apply(it) as Single<Any> }
                .flatMap(DispatchFunction(viewModel, 1, tags, rawTags) as Function<Any, SingleSource<Any>>)
                .subscribeOn(Schedulers.io())
                .subscribe(AssetListConsumer(viewModel, 3), ErrorLogConsumer.listError))
            }
          }
          else -> {
            when(event) {
              is EmptyState -> {
              }
              is IdleState -> {
              }
            }
          }
        }
      }
      1 -> {
        val assetDetails = value as NoAssetsFoundUiState
        val uiState = assetDetails.suggestionState
        val items = assetDetails.listItems
        // Branches follow the ordinal of the suggestion state.
        when(uiState.ordinal) {
          1 -> {
            fragment.submitGroupedAssets(items)
          }
          2 -> {
            // Only ordinal 2 hides the progress indicator.
            fragment.binding.progress.visibility = View.GONE
            fragment.submitGroupedAssets(items)
          }
          3 -> {
            fragment.submitGroupedAssets(items)
          }
          0 -> {
            fragment.submitGroupedAssets(items)
          }
          4 -> {
            fragment.submitGroupedAssets(items)
          }
          5 -> {
            fragment.submitGroupedAssets(items)
          }
          6 -> {
            // Single placeholder item whose style comes from a theme attribute.
            val context = fragment.requireContext()
            val typedValue = TypedValue()
            // With resolveRefs true, references are followed to a final resource. If the attribute
            // is not found, resourceId stays 0 and is still passed on as the text color.
            context.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, typedValue, true)
            val resId = typedValue.resourceId
            fragment.submitGroupedAssets(listOf(SelectableAssetEmptyListItem(emojiUnicode = 128205, mainText = R.string.no_asset_found_observer_main_text, mainTextColor = resId, secondaryText = R.string.no_asset_found_observer_secondary_text, clickableActionText = R.string.no_asset_found_observer_clickable_action_text)))
          }
          else -> {
          }
        }
      }
      else -> {
        // The value must be a full asset, or the cast throws ClassCastException.
        val asset = value as SPFullAsset
        // Runs the toolbar menu action for item id 0 with no flags, before the selection check, so
        // it happens for every asset received.
        fragment.binding.toolbar.obmeviaToolbar.menu.performIdentifierAction(0, 0)
        // Clearing the flag right after the search means each awaited selection starts at most one
        // replacement search.
        if(fragment.awaitingSelection) {
          fragment.viewModel_search.searchReplacements(asset)
          fragment.awaitingSelection = false
          return
        }
      }
    }
  }
}
