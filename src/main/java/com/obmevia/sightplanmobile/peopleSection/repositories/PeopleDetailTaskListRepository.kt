/*
 * Exposes the people detail task pages from the data source and forwards requests for further
 * pages. Work is subscribed on IO and results are delivered on the Android main thread.
 */
package com.obmevia.sightplanmobile.peopleSection.repositories

import app.paging.PageResult
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleDetailTaskListDataSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class PeopleDetailTaskListRepository @Inject constructor(
    private val taskListDataSource: PeopleDetailTaskListDataSource
) {

    /**
     * Unlike the detail repository, this one moves emissions to the main thread, so subscribers
     * can update views directly.
     */
    fun getTasks(userId: String?, locationId: String?): Flowable<PageResult> {
        return taskListDataSource.getTaskObservable(userId, locationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadMoreTasks() {
        taskListDataSource.loadMoreTasks()
    }
}
