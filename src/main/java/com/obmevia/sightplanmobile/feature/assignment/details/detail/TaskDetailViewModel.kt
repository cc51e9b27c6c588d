/*
 * Holds the task detail screen's repository, asset resolver and view-state holders. A state pushed
 * into mutableResult is seen through result. subject, as a BehaviorSubject, replays its latest
 * state to new subscribers.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.assets2.SlimAssetResolver
import app.events.DisposableViewModel
import app.assignment.state.ResourceViewState

import io.reactivex.rxjava3.subjects.BehaviorSubject

class TaskDetailViewModel constructor(
    val taskDetailResourceRepository: TaskDetailResourceRepository,
    taskDetailRepository: DetailStub,
    val slimAssetQueryTransformer: SlimAssetResolver
) : DisposableViewModel() {
    val subject = BehaviorSubject.create<ResourceViewState>()

    val mutableResult = MutableLiveData<ResourceViewState>()

    /**
     * The same object as mutableResult, exposed as read-only LiveData.
     */
    val result: LiveData<ResourceViewState> = mutableResult
}
