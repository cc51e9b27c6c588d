/*
 * Fills a pending task model from a server hint response by running a fixed series of field
 * updates checked against documents cached in ModelProvider. invoke wraps the work in
 * Single.fromCallable, so nothing runs until subscription, and the companion's callInvoke performs
 * the same steps synchronously. Each update changes the pending task's properties in place, and
 * that same instance is returned. Several updates check the hinted id against a cached document
 * and, when it is absent, log and keep the old value. A missing location model, or a null
 * categories or workspaces model, throws and stops the remaining updates.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain

import app.assets3.GetLocationAssetRequestValues
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import app.buildinfo.AssetNotFoundException
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.classification.CategoryType
import com.obmevia.sightplanlib.model.classification.DefaultCompletionStepInfo
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.map.SPMarker
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.assets.usecase.GetLocationAssetUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiPayloads
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import javax.inject.Inject

class UpdatePendingTaskWithHintResponseUseCaseImpl @Inject constructor(
    private val validateCategoryCompletionStepInfoUseCase: ValidateCategoryCompletionStepInfoUseCase,
    private val getLocationAssetUseCase: GetLocationAssetUseCase
) : UpdatePendingTaskWithHintResponseUseCase {

    override fun invoke(
        requestValues: UpdatePendingTaskWithHintResponseUseCase.RequestValues
    ): Single<UpdatePendingTaskWithHintResponseUseCase.ResponseValues> = Single.fromCallable {
        with (requestValues) {
            // applyResponse changes pendingTask in place, so the response wraps that same instance
            // rather than a copy.
            applyResponse(hintResponse, pendingTask, locationId)
            UpdatePendingTaskWithHintResponseUseCase.ResponseValues(pendingTask)
        }
    }

    //region Helpers
    private fun applyResponse(
        response: TaskCreateHintApiPayloads.Response,
        pendingTaskModel: TaskCreationPendingTaskModel,
        locationId: String
    ) {
        // Description is written first, so if updateWorkspace or updateCategory throws for a
        // missing location model, the description stays changed while later fields keep their old
        // values.
        updateDescription(response.objectiveText, pendingTaskModel)
        updateWorkspace(response.workspace, pendingTaskModel, locationId)
        updateCategory(response.subcategory, response.category, pendingTaskModel, locationId)
        updatePlace(response.placeId, response.marker, pendingTaskModel)
        updateIsEmergency(response.isEmergency, pendingTaskModel)
        updateAssignee(response.assignedTo, pendingTaskModel)
        updateDocumentation(response.defaultCompletionSteps, pendingTaskModel)
        updateSelectedAsset(response.assetId, locationId, pendingTaskModel)
    }

    /**
     * Looks up the hinted category in the location's cached categories, preferring the subcategory
     * id: with subcategoryId "s1" and categoryId "c1" only "s1" is looked up, and null is returned
     * when both ids are null.
     */
    private fun getApplicableCategoryType(
        subcategoryId: String?,
        categoryId: String?,
        locationId: String
    ): CategoryType? {
        val model = ModelProvider.modelForId(locationId)
        val locationModel = model as? SPLocation
            ?: throw IllegalStateException("Could not get model for location Id: $locationId")

        val categoryModel = locationModel.categories
            ?: throw IllegalStateException("Category model for $locationId is null")

        return when {
            subcategoryId != null -> categoryModel.getSubCategoryWithId(subcategoryId)
            categoryId != null -> categoryModel.getCategoryWithId(categoryId)
            else -> null
        }
    }

    /**
     * Reports whether the cache holds an SPPlace for the id, logging otherwise so that an unknown
     * place id from the server is ignored.
     */
    private fun placeDocumentExistsForPlaceId(placeId: String): Boolean {
        val model = ModelProvider.modelForId(placeId)
        if (model == null || model !is SPPlace) {
            Timber.e("Could not find document for place id returned from server: $placeId")
            return false
        }
        return true
    }

    private fun setCategoryOnly(
        categoryType: CategoryType,
        pendingTaskModel: TaskCreationPendingTaskModel
    ) {
        with (pendingTaskModel.properties) {
            categoryId = categoryType.id
            subcategoryId = null
        }
    }

    /**
     * Keeps the pair consistent by taking categoryId from the subcategory's parent rather than
     * from the response.
     */
    private fun setSubcategory(
        subcategory: CategoryType,
        pendingTaskModel: TaskCreationPendingTaskModel
    ) {
        with(pendingTaskModel.properties) {
            subcategoryId = subcategory.id
            categoryId = subcategory.parent
        }
    }

    //region UpdateMethods
    private fun updateAssignee(assigneeId: String?, pendingTaskModel: TaskCreationPendingTaskModel) {
        // When the id does not resolve to an SPUser document, the current assignee is kept and the
        // miss is logged.
        val model = ModelProvider.modelForId(assigneeId)
        if (model == null || model !is SPUser) {
            Timber.e("Couldn't find document for user returned in hint api call: $assigneeId")
            return
        }
        pendingTaskModel.properties.assigneeId = assigneeId
    }

    private fun updateCategory(
        subcategoryId: String?,
        categoryId: String?,
        pendingTaskModel: TaskCreationPendingTaskModel,
        locationId: String
    ) {
        val applicableCategoryType = getApplicableCategoryType(subcategoryId, categoryId, locationId)

        if (applicableCategoryType == null) {
            Timber.e("Failed to get a category for subcategory $subcategoryId or category $categoryId")
            return
        }

        when {
            // A resolved subcategory wins; otherwise the type is stored as category only if the
            // response carried a categoryId, so a non-subcategory type with no categoryId changes
            // nothing.
            applicableCategoryType.isSubcategory -> setSubcategory(applicableCategoryType, pendingTaskModel)
            categoryId != null -> setCategoryOnly(applicableCategoryType, pendingTaskModel)
            else -> return
        }
    }

    private fun updateDescription(description: String?, pendingTaskModel: TaskCreationPendingTaskModel) {
        // A null objective replaces any text already in the model instead of keeping it.
        pendingTaskModel.properties.objectiveText = description ?: ""
    }

    private fun updateDocumentation(
        completionSteps: List<DefaultCompletionStepInfo>?,
        pendingTaskModel: TaskCreationPendingTaskModel
    ) {
        // Only the first default completion step is used; a null or empty list leaves the
        // documentation type and configuration unchanged.
        completionSteps?.firstOrNull()?.let {
            // blockingGet waits for the validator inside this callable on the subscribing thread;
            // an error from it propagates and the asset update that follows never runs.
            val responseValue = validateCategoryCompletionStepInfoUseCase(
                ValidateCategoryCompletionStepInfoUseCase.RequestValues(it)
            ).blockingGet()
            pendingTaskModel.properties.documentationType = responseValue.completionType
            pendingTaskModel.properties.configurationInfo = responseValue.completionConfigInfo
        }
    }

    private fun updateIsEmergency(isEmergency: Boolean?, pendingTaskModel: TaskCreationPendingTaskModel) {
        // Urgency is written unconditionally, with a missing flag treated as not an emergency, so
        // an earlier emergency choice becomes false.
        pendingTaskModel.updateUrgency(isEmergency ?: false)
    }

    private fun updatePlace(
        placeId: String?,
        rawMarker: Map<String, Any>?,
        pendingTaskModel: TaskCreationPendingTaskModel
    ) {
        // A placeId with a cached SPPlace wins; for placeId "p9" with no place document and a
        // non-empty marker, the marker's coordinates are used instead. With neither, the place
        // fields stay unchanged.
        when {
            placeId != null && placeDocumentExistsForPlaceId(placeId) -> {
                pendingTaskModel.properties.placeId = placeId
            }
            rawMarker != null && rawMarker.isNotEmpty() -> {
                updatePlaceForMarker(rawMarker, pendingTaskModel)
            }
        }
    }

    private fun updatePlaceForMarker(
        rawMarker: Map<String, Any>,
        pendingTaskModel: TaskCreationPendingTaskModel
    ) {
        // Only the coordinates parsed from the marker are copied; placeId is left as it was.
        val marker = SPMarker(rawMarker)
        with(pendingTaskModel.properties) {
            taskCoordinates = marker.coordinates
        }
    }

    private fun updateSelectedAsset(
        assetDocId: String?,
        locationId: String,
        pendingTaskModel: TaskCreationPendingTaskModel
    ) {
        if (assetDocId == null) return

        try {
            // The result is cast to SPSlimAsset, and only AssetNotFoundException is caught, so any
            // other error from the lookup or the cast propagates out of the callable.
            val responseValue = getLocationAssetUseCase.execute(
                GetLocationAssetRequestValues(assetDocId, locationId)
            ).blockingGet() as SPSlimAsset
            pendingTaskModel.properties.selectedAsset = responseValue
            pendingTaskModel.properties.selectedAssetId = responseValue.id
        } catch (assetNotFoundException: AssetNotFoundException) {
            Timber.e(assetNotFoundException)
        }
    }

    private fun updateWorkspace(
        workspaceId: String?,
        pendingTaskModel: TaskCreationPendingTaskModel,
        locationId: String
    ) {
        val model = ModelProvider.modelForId(locationId)
        val locationModel = model as? SPLocation
            ?: throw IllegalStateException("Could not get model for location Id: $locationId")

        val workSpaces = locationModel.workSpaces ?: throw IllegalStateException("Workspaces model for $locationId is null")

        // The hinted id, possibly null, must match a cached workspace; otherwise the existing
        // workspaceId is kept.
        if (workSpaces.getWorkspaceForId(workspaceId) == null) {
            Timber.e("Unable to get Workspace for id returned in hint api call")
            return
        }

        pendingTaskModel.properties.workspaceId = workspaceId
    }
    //endregion UpdateMethods

    //endregion Helpers

    companion object {
        /** The callable that applies the hint response (BackgroundTask kind 16). */
        @JvmStatic
        fun callInvoke(
            useCase: UpdatePendingTaskWithHintResponseUseCaseImpl,
            requestValues: UpdatePendingTaskWithHintResponseUseCase.RequestValues
        ): UpdatePendingTaskWithHintResponseUseCase.ResponseValues = with(requestValues) {
            // Runs the same steps as invoke without Rx, directly on the caller's thread; as a
            // companion member it can reach the private applyResponse.
            useCase.applyResponse(hintResponse, pendingTask, locationId)
            UpdatePendingTaskWithHintResponseUseCase.ResponseValues(pendingTask)
        }
    }
}
