/*
 * Builds a lower-case search string for a task by joining its category, subcategory, group and
 * place names, with each null name replaced by an empty string. A null task gives an empty string.
 * Lowercasing uses the first locale of the default list, which must exist or !! throws.
 * buildQueryable simply delegates to buildDisplayName.
 */
package app.melnevel

import app.display.LocaleUtil
import androidx.core.os.LocaleListCompat
import com.obmevia.sightplanlib.model.asset.QueryableBuilder
import com.obmevia.sightplanlib.model.task.SPProgressItem

class TaskDisplayNameQueryableBuilder @Suppress("unused") constructor(
    private val localeRetriever: LocaleUtil,
    private val categoryNameGetter: GetCategoryDisplayNameForTask,
    private val subCategoryNameGetter: GetSubCategoryDisplayNameForTask,
    private val groupNameGetter: AssetRequestUseCase,
    private val placeNameGetter: GetPlaceShortNameForTask
) : QueryableBuilder<SPProgressItem?> {
    override fun buildQueryable(projectObject: SPProgressItem?): String = buildDisplayName(projectObject)
    fun buildDisplayName(progressItem: SPProgressItem?): String = progressItem?.run {
        androidx.core.content.HashAndTextUtils.join(
                categoryNameGetter(this) ?: "",
                subCategoryNameGetter(this) ?: "",
                groupName ?: "",
                placeNameGetter(this) ?: ""
        ).lowercase(LocaleListCompat.getDefault()[0]!!)
    } ?: ""
}
