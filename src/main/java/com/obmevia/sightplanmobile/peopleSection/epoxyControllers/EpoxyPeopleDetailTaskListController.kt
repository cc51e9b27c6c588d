/*
 * Builds the task list shown on a person's detail screen from one page result, and asks for more
 * tasks as the user scrolls near the end. Epoxy calls buildModels with each PageResult, and an
 * interceptor records the models it built. A scroll subscription, set up on attach and cleared on
 * detach, compares the last visible position with that model count. When the position is close
 * enough to the end, it calls the listener's onLoadMoreTasks.
 */
package com.obmevia.sightplanmobile.peopleSection.epoxyControllers

import emptystate.AddCommentModel
import app.emptystate.EmptyListState as EmptyListViewModel
import app.listeners.TaskListRowModel
import app.paging.PageResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.TypedEpoxyController
import com.jakewharton.rxbinding4.recyclerview.scrollEvents
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import ui.loading.LoadingModel
import app.tasks.AssetItem

/**
 * This controller never loads pages itself; it only asks the listener for more.
 */
class EpoxyPeopleDetailTaskListController(val controllerListener: ControllerEventListener) : TypedEpoxyController<PageResult>() {
    /**
     * Holds the scroll subscription. It is cleared, not disposed, on detach, so a later attach can
     * add a new subscription.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Marked volatile because it is written when models are built and read on the computation
     * thread where scroll events are handled.
     */
    @Volatile
    private var epoxyModelList: List<EpoxyModel<*>> = emptyList()

    init {
        // Keep the built models so the scroll listener can compare against their count
        addInterceptor { models -> epoxyModelList = models }
    }

    override fun buildModels(data: PageResult) {
        // When exhausted is set, the only model added is LoadingModel(0), and no task rows are
        // built.
        if (data.exhausted) {
            add(LoadingModel(0))
        } else {
            val items = data.items
            // The empty state appears only when there are no items and nothing is loading. An
            // empty list while loading shows just LoadingModel(1).
            if (items.isEmpty() && !data.exhausted && !data.loading) {
                add(AddCommentModel(emptyListViewModel()))
            } else {
                items.forEach { row ->
                    val asset = row as AssetItem
                    TaskListRowModel(asset).id(asset.id)
                        .addTo(this)
                }
                if (data.loading) {
                    add(LoadingModel(1))
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Assumes the RecyclerView uses a LinearLayoutManager, because the cast fails otherwise.
        addScrollDisposable(compositeDisposable, recyclerView.layoutManager as LinearLayoutManager, recyclerView)
    }

    private fun addScrollDisposable(
        compositeDisposable: CompositeDisposable,
        layoutManager: LinearLayoutManager,
        recyclerView: RecyclerView,
    ) {
        compositeDisposable.add(
            recyclerView.scrollEvents()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .subscribe({
                    // If the layout manager throws, the event is logged and skipped, and the
                    // subscription keeps running.
                    val lastVisiblePosition: Int = try {
                        layoutManager.findLastVisibleItemPosition()
                    } catch (e: Exception) {
                        Timber.e("RecyclerView layoutManager failed to get visible list item.")
                        return@subscribe
                    }

                    // Same as lastVisiblePosition >= size - 50. With 60 models, position 10
                    // already triggers (35 >= 35), and every scroll event within that range calls
                    // the listener again.
                    if (lastVisiblePosition + 25f >= epoxyModelList.size - 25f) {
                        controllerListener.onLoadMoreTasks()
                    }
                }) { throwable -> Timber.e(throwable, "Failed in scroll observable.") }
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        compositeDisposable.clear()
    }

    private fun emptyListViewModel() = EmptyListViewModel(
        AppAccess.getContext().getString(R.string.tasks_empty_list),
        "", R.drawable.tasks_feed_empty, 0, 0, 0
    )

    interface ControllerEventListener {
        fun onLoadMoreTasks()
    }
}
