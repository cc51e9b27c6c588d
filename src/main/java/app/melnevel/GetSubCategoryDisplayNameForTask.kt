/*
 * Resolves the display name of a task's subcategory for the current language. It logs an error and
 * returns null when the task has no location root or that root has no categories. If the task says
 * to use its suggested work-type detail, that name is returned. Otherwise the subcategory is found
 * by id and asked for its localized name, either of which may be null.
 */
package app.melnevel

import app.display.LocaleUtil
import com.obmevia.sightplanlib.model.classification.SPCategory
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import timber.log.Timber

class GetSubCategoryDisplayNameForTask(
    private val localeRetriever: LocaleUtil
) : BaseRequestArgUseCase<SPProgressItem, String?> {
    override operator fun invoke(requestValues: SPProgressItem): String? {
        return if (requestValues.locationRoot == null) {
            Timber.e("Task location is null! Failed to get display name for task category")
            null
        } else {
            val categories: SPCategory? = requestValues.locationRoot?.categories
            if (categories == null) {
                Timber.e("Category doc is null! Failed to ger display name for task category")
                null
            } else if (requestValues.shouldUseSuggestedWorkTypeDetail()) {
                requestValues.suggestedWorkTypeDetailName
            } else {
                val languageCode = localeRetriever.languageCode
                categories.getSubCategoryWithId(requestValues.subCategoryId)
                        ?.getDisplayNameForCategoryType(languageCode)
            }
        }
    }
}
