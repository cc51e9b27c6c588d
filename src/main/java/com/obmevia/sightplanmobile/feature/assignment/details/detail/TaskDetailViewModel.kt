package com.obmevia.sightplanmobile.feature.assignment.details.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.assets2.SlimAssetResolver
import app.events.DisposableViewModel

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * taskDetailRepository is a plain constructor argument, not stored.
 */
class TaskDetailViewModel constructor(
    val taskDetailResourceRepository: EditablePreviewObserver,
    taskDetailRepository: AssetRequestValues,
    val slimAssetQueryTransformer: SlimAssetResolver
) : DisposableViewModel() {
    val subject = BehaviorSubject.create<Any>()

    val mutableResult = MutableLiveData<Any>()

    /**
     * Read-only view for observers; new values go through mutableResult.
     */
    val result: LiveData<Any> = mutableResult
}
