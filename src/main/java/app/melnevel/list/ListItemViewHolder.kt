/*
 * Binds a row view to a ProgressItemRow and sets up its click handlers. The constructor attaches
 * one listener per row action and passes the hosting fragment and the long-click flag on to the
 * row's rating adapter. bind stores the row and registers the view as the row's rating listener
 * under the row's lock. It then redraws the view and marks the row bound. For a row whose enabled
 * flag is false and whose resource review is still PENDING, it finds which category or subcategory
 * resource applies and reports the outcome through the repository's resource handler.
 */
package app.melnevel.list

import androidx.recyclerview.widget.RecyclerView

import app.assignment.state.ConnectionState
import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState
import app.assignment.state.ResourceViewState
import app.network.NetworkMonitor
import app.melnevel.ProgressItemRow
import app.melnevel.MelneVelFragment
import app.tasklist2.TaskListClickListener

import com.daimajia.swipe.CompletionLongClickListener
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.recyclerview_adapter.MelneVelListItemView

import timber.log.Timber

class ListItemViewHolder(val listItemView: MelneVelListItemView, val listener: MelneVelFragment, longClickDisabled: Boolean) : RecyclerView.ViewHolder(listItemView) {

  /**
   * The row last passed to bind; null until the first bind.
   */
  var viewModel: ProgressItemRow? = null

  init {
    // Each listener gets this holder and an integer; the four ItemActionClickListener instances
    // differ only in that integer (3, 2, 0, 1).
    val ratingListener = TaskListClickListener(this, 7)
    val ratingLongClickListener = CompletionLongClickListener(this, 1)
    val startPhotoGrid = ItemActionClickListener(this, 3)
    val startNoteGrid = ItemActionClickListener(this, 2)
    val startCostClasses = ItemActionClickListener(this, 0)
    val viewPriorCompletion = ItemActionClickListener(this, 1)
    this.listItemView.statusIcon.setOnClickListener(ratingListener)
    this.listItemView.statusIcon.setOnLongClickListener(ratingLongClickListener)
    this.listItemView.setRatingNoteClickListeners(startNoteGrid)
    this.listItemView.setRatingPhotoClickListeners(startPhotoGrid)
    this.listItemView.setCostClickListeners(startCostClasses)
    // The rating adapter reports to the same fragment and uses the long-click flag given to this
    // holder.
    this.listItemView.ratingAdapter.listener = listener
    this.listItemView.ratingAdapter.longClickDisabled = longClickDisabled
    this.listItemView.setPrideZaClickListener(viewPriorCompletion)
  }

  fun bind(viewModel: ProgressItemRow) {
    this.viewModel = viewModel
    // MelneVelAdapter2.onClick reads ratingListener under this same lock before calling
    // onRatingSelected.
    synchronized(viewModel.lock) {
      viewModel.ratingListener = this.listItemView
    }
    this.listItemView.update(viewModel)
    viewModel.cancelled = true
    viewModel.isBound = true
    val resourceState = viewModel.resourceViewState
    // Resource review state is only resolved once, while it is still pending
    if (resourceState.viewState == ResourceReviewState.PENDING) {
      // A row whose enabled flag is true starts no check, and its PENDING state is left as it is.
      if (!viewModel.enabled) {
        val melneVelFragment = this.listener
        val rapidViewmodel = melneVelFragment.viewModel
        val taskId = viewModel.backingModelId
        val resourceHandler = rapidViewmodel.repository.resourceHandler
        val networkMonitorInstance = NetworkMonitor.instance
        // Every outcome is published with this state, which records PENDING, NOT_FETCHED and the
        // network monitor's connection at bind time.
        val connectedState = if (networkMonitorInstance.isConnected()) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
        val viewState = ResourceViewState(ResourceReviewState.PENDING, FetchState.NOT_FETCHED, connectedState)
        if (taskId == null) {
          Timber.e("Task Id is null. Failed to check for resources")
          // The checker takes a non-null id; the empty id stands for the missing one.
          resourceHandler.publishError(viewState, "")
        } else {
          // A missing model, or a model that is not an SPProgressItem, gives null through as? and
          // is published as an error with the task id.
          val workTask = ModelProvider.modelForId(taskId) as? SPProgressItem
          if (workTask == null) {
            Timber.e("Task model is null. Failed to check for resources")
            resourceHandler.publishError(viewState, taskId)
          } else if (workTask.shouldUseSuggestedWorkTypeDetail()) {
            // Rows that use the suggested work type detail are published as VIEWED without any
            // category lookup.
            resourceHandler.publishState(ResourceReviewState.VIEWED, viewState, taskId)
          } else {
            val categories = workTask.locationRoot?.categories
            if (categories == null) {
              Timber.e("Categories doc is null. Failed to check for resources")
              resourceHandler.publishError(viewState, taskId)
            } else {
              // A subcategory id takes precedence over a category id: when both are set, only the
              // subcategory is looked up.
              val subcategoryId = workTask.getSubCategoryId()
              val categoryId = workTask.getCategoryId()
              if (subcategoryId != null) {
                val subcategory = categories.getSubCategoryWithId(subcategoryId)
                if (subcategory == null) {
                  Timber.e("Subcategory is null. Failed to check for resources")
                  resourceHandler.publishError(viewState, taskId)
                } else if (subcategory.getResourceReview() != null) {
                  resourceHandler.checkResourceViewed(subcategory, categories, taskId, viewState)
                } else {
                  resourceHandler.publishState(ResourceReviewState.NO_RESOURCE, viewState, taskId)
                }
              } else if (categoryId != null) {
                val category = categories.getCategoryWithId(categoryId)
                if (category == null) {
                  Timber.e("Category is null. Failed to check for resources")
                  resourceHandler.publishError(viewState, taskId)
                } else if (category.getResourceReview() != null) {
                  resourceHandler.checkResourceViewed(category, categories, taskId, viewState)
                } else {
                  resourceHandler.publishState(ResourceReviewState.NO_RESOURCE, viewState, taskId)
                }
              } else {
                Timber.e("CategoryId and SubcategoryId is null. Failed to check for resources")
                resourceHandler.publishError(viewState, taskId)
              }
            }
          }
        }
      }
    }
  }

  companion object {
    const val DEFAULT_FLAG = 0
  }
}
