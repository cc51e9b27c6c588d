/*
 * Turns a category's default completion step into the completion type and configuration a task
 * should use, falling back to "checkmark" with no configuration when the configuration a type
 * needs is absent. invoke wraps the work in Single.fromCallable, so nothing runs until
 * subscription and any thrown exception reaches the subscriber as an error. validateFromRequest
 * pulls the step out of the request, and validateCompletionInfo picks one of three branch methods
 * by the step's type string. The companion function runs the same path synchronously, without Rx.
 * No state is kept between calls.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain

import com.obmevia.sightplanlib.model.classification.DefaultCompletionStepInfo
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class ValidateCategoryCompletionStepInfoUseCaseImpl @Inject constructor() :
    ValidateCategoryCompletionStepInfoUseCase {

    override fun invoke(requestValues: ValidateCategoryCompletionStepInfoUseCase.RequestValues)
        : Single<ValidateCategoryCompletionStepInfoUseCase.ResponseValues> {
        // Deferred: each subscription re-runs the validation on whatever scheduler the caller
        // subscribes on.
        return Single.fromCallable {
            validateFromRequest(requestValues)
        }
    }

    private fun validateFromRequest(requestValues: ValidateCategoryCompletionStepInfoUseCase.RequestValues)
        : ValidateCategoryCompletionStepInfoUseCase.ResponseValues {
        return validateCompletionInfo(requestValues.completionStep)
    }

    private fun validateCompletionInfo(completionStepInfo: DefaultCompletionStepInfo)
        : ValidateCategoryCompletionStepInfoUseCase.ResponseValues {
        // The type is nullable, and null matches neither literal, so it falls into the else branch
        // along with every other string.
        return when (completionStepInfo.type) {
            "form" -> {
                validateForForm(completionStepInfo)
            }
            "rating" -> {
                validateForRating(completionStepInfo)
            }
            else -> {
                validateForOther(completionStepInfo)
            }
        }
    }

    private fun validateForRating(completionStepInfo: DefaultCompletionStepInfo)
        : ValidateCategoryCompletionStepInfoUseCase.ResponseValues {
        // A key present with a null value counts as missing, and so does a null configurationInfo,
        // because the safe call yields null.
        val hasSelectionTemplateId = completionStepInfo.configurationInfo?.get(
            "selectionTemplateId") != null

        // The configuration is passed through as is. For example, a "rating" step whose map has
        // selectionTemplateId gives ("rating", that map), and without the key it gives
        // ("checkmark", null).
        return if (hasSelectionTemplateId) {
            ValidateCategoryCompletionStepInfoUseCase.ResponseValues(
                "rating",
                completionStepInfo.configurationInfo
            )
        } else {
            ValidateCategoryCompletionStepInfoUseCase.ResponseValues(
                "checkmark",
                null
            )
        }
    }

    private fun validateForOther(completionStepInfo: DefaultCompletionStepInfo)
        : ValidateCategoryCompletionStepInfoUseCase.ResponseValues {
        // Any other non-null type string is returned unchanged with its configuration dropped, and
        // a null type becomes "checkmark".
        return if (completionStepInfo.type != null) {
            ValidateCategoryCompletionStepInfoUseCase.ResponseValues(
                completionStepInfo.type!!,
                null
            )
        } else {
            ValidateCategoryCompletionStepInfoUseCase.ResponseValues(
                "checkmark",
                null
            )
        }
    }

    private fun validateForForm(completionStepInfo: DefaultCompletionStepInfo)
    : ValidateCategoryCompletionStepInfoUseCase.ResponseValues {
        // Same presence rule as the rating branch, written with let plus an elvis default of false
        // for a null map.
        val hasFormTemplateId = completionStepInfo.configurationInfo?.let {
            configInfo -> configInfo["formTemplateId"] != null
        } ?: false

        return if (hasFormTemplateId) {
            ValidateCategoryCompletionStepInfoUseCase.ResponseValues(
                "form",
                completionStepInfo.configurationInfo
            )
        } else {
            ValidateCategoryCompletionStepInfoUseCase.ResponseValues(
                "checkmark",
                null
            )
        }
    }

    /**
     * Exposes validateFromRequest to callers that need a plain synchronous result instead of a
     * Single.
     */
    companion object {
        /** The validation callable (BackgroundTask kind 17). */
        @JvmStatic
        fun callExecuteInternal(
            useCase: ValidateCategoryCompletionStepInfoUseCaseImpl,
            requestValues: ValidateCategoryCompletionStepInfoUseCase.RequestValues
        ): ValidateCategoryCompletionStepInfoUseCase.ResponseValues = useCase.validateFromRequest(requestValues)
    }
}
