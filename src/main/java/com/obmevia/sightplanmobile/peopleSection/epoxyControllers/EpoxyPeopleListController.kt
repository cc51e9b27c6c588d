/*
 * Builds the Epoxy rows for a paged people list and asks for the next page as the user scrolls
 * near its end. buildModels turns a PageResult and an initial-state flag into one of three things:
 * a single loading row, a single empty or failed row, or one row per person followed by an
 * optional loading row. An interceptor records each built model list. While the controller is
 * attached to a RecyclerView, a scroll subscription compares the last visible position with that
 * list's size and calls the listener's loadMoreListItems. Row clicks reach navigateToPeopleDetail
 * through the companion's onPersonClicked.
 */
package com.obmevia.sightplanmobile.peopleSection.epoxyControllers

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.packages2.PeopleFilterHolder
import app.paging.PageResult
import app.status.AnnotatedEmptyListModel
import ui.loading.LoadingModel

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.Typed2EpoxyController
import com.jakewharton.rxbinding4.recyclerview.scrollEvents
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.peopleSection.listItems.PeopleListItem
import com.obmevia.sightplanmobile.peopleSection.views.AnnotatedPeopleListItemViewModel_

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import timber.log.Timber

class EpoxyPeopleListController(
    private val controllerListener: ControllerListener,
    private val peopleFilterSettingsProvider: PeopleFilterHolder
    ) :
    Typed2EpoxyController<PageResult, Boolean>() {

    @Volatile
    private var epoxyModelList: List<EpoxyModel<*>> = listOf()
    /**
     * Detaching clears this container but does not dispose it, so a later attach can add a new
     * scroll subscription to it.
     */
    private val scrollDisposable = CompositeDisposable()

    interface ControllerListener {
        fun navigateToPeopleDetail(userId: String)
        // This is called on every scroll event past the threshold, not once per page, and it runs
        // on a computation thread.
        fun loadMoreListItems()
    }

    init {
        // Keep the latest built models so the scroll listener knows how close the end is
        addInterceptor { epoxyModelList = it }
    }


    private fun addScrollDisposable(addTo: CompositeDisposable, layoutManager: LinearLayoutManager, recyclerView: RecyclerView) {
        addTo.add(
            recyclerView.scrollEvents()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .subscribe({

                    // If the layout manager throws, only this scroll event is skipped and the
                    // subscription stays alive.
                    val lastVisibleItemPos: Int = try {
                        layoutManager.findLastVisibleItemPosition()
                    } catch (e: Exception) {
                        Timber.e("RecyclerView layoutManager failed to get visible list item.")
                        return@subscribe
                    }
                    // items before the end at which the next page is requested
                    val preLoadCount = 25f
                    // This fires when lastVisibleItemPos >= size - 50. With 100 models, scrolling
                    // so that position 50 is visible triggers it. With 49 models or fewer, any
                    // scroll event triggers it.
                    if (lastVisibleItemPos + preLoadCount >= epoxyModelList.size - preLoadCount) {
                        controllerListener.loadMoreListItems()
                    }
                }, { throwable ->
                    Timber.e(throwable, "Failed in scroll observable.")
                })
        )
    }

    /**
     * Only RESIDENT gets its own header and a fourth image; every other mode gets the staff set.
     * Both versions share the id "no_results_view" and have no subheader.
     */
    private fun emptyListViewForMode(): AnnotatedEmptyListModel {
        return when(peopleFilterSettingsProvider.settings.sectionMode) {
            PeopleSectionMode.RESIDENT -> {
                AnnotatedEmptyListModel().apply {
                    id("no_results_view")
                    imageOne_Int = R.drawable.ic_art_people_square
                    imageTwo_Int = R.drawable.ic_row_image_household
                    imageThree_Int = R.drawable.ic_art_people_rounded
                    imageFour_Int = R.drawable.ic_user_photo_mark
                    setHeaderText(R.string.person_empty_list_resident_header)
                    clearSubheaderText()
                }
            }
            else -> {
                AnnotatedEmptyListModel().apply {
                    id("no_results_view")
                    imageOne_Int = R.drawable.ic_art_people
                    imageTwo_Int = R.drawable.ic_art_people_staff
                    imageThree_Int = R.drawable.ic_art_people_square_staff
                    setHeaderText(R.string.person_empty_list_staff_header)
                    clearSubheaderText()
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast assumes a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        addScrollDisposable(scrollDisposable, recyclerView.layoutManager as LinearLayoutManager, recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scrollDisposable.clear()
    }

    /**
     * The cases are checked in order: the initial-state flag wins over data, and a null data
     * argument builds no models at all.
     */
    override fun buildModels(data: PageResult?, setInitialState: Boolean) {
        if (setInitialState) {
            add(LoadingModel(0))
            return
        }
        data ?: return

        @Suppress("UNCHECKED_CAST")
        val list = data.items as List<PeopleListItem>
        if (list.isEmpty()) {
            // A failed fetch with no items shows a loading row rather than the empty view, so a
            // failure is not presented as an empty list.
            if (data.failed) {
                add(LoadingModel(1))
            } else {
                add(emptyListViewForMode())
            }
            return
        }
        list.forEach { item ->
            add(
                AnnotatedPeopleListItemViewModel_()
                    .id(item.id)
                    .fullName(item.fullName)
                    .secondaryInfo(item.secondaryText)
                    .userImage(item.displayParams)
                    .clickListener(View.OnClickListener { onPersonClicked(this, item, it) })
            )
        }
        // While a page is still loading, a trailing loading row is added after the rows already
        // received.
        if (data.loading) {
            add(LoadingModel(1))
        }
    }

    companion object {
        /** A person row: opens that person's detail. */
        @JvmStatic
        fun onPersonClicked(controller: EpoxyPeopleListController, item: PeopleListItem, view: View?) {
            controller.controllerListener.navigateToPeopleDetail(item.id)
        }
    }
}
