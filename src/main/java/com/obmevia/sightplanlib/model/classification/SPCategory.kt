/*
 * Wraps a category document and answers category and subcategory queries by delegating to a
 * CategoryTypesFactory built on first use. A separate string table, also read lazily, answers
 * description lookups. Instances come only from getByDoc, which returns null when the document is
 * null. Each query returns null instead of a default whenever the factory is null.
 */
package com.obmevia.sightplanlib.model.classification

import com.couchbase.lite.x
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel

class SPCategory private constructor(doc: z_2) : BaseModel(doc) {

    /**
     * Built once from document?.c(CATEGORY_TYPES_KEY)?.e(); later calls reuse the same factory, so
     * document changes after the first access are not seen by the queries.
     */
    private val categoryTypesFactory: CategoryTypesFactory? by lazy {
        val categoryTypesArray = document?.c(CATEGORY_TYPES_KEY)?.e()
        CategoryTypesFactory(categoryTypesArray)
    }

    private val stringTbl: x? by lazy {
        document?.h(STRING_TBL)
    }

    companion object {
        fun getByDoc(doc: z_2): SPCategory? {
            val spCategory = SPCategory(doc)
            return when {
                spCategory.document == null -> null
                else -> spCategory
            }
        }

        const val SP_CATEGORY_TYPE = "category"
        private const val CATEGORY_TYPES_KEY = "categories"
        private const val STRING_TBL = "stringTbl"
    }

    /**
     * Runs after construction; the lazy properties are not touched here, so no factory or string
     * table is built until a method needs one.
     */
    init {
        parseAttachmentMeta()
    }

    fun getAllCategoriesGrouped(includeDisabledAndUnselectable: Boolean): HashMap<String, List<CategoryType>>? {
        return categoryTypesFactory?.getAllCategoriesGrouped(includeDisabledAndUnselectable)
    }

    fun getAllSortedCategoryTypesWithParent(
        workspaceId: String?,
        locale: String,
        includeDisabledAndUnselectable: Boolean
    ): List<CategoryType>? {
        return categoryTypesFactory?.getAllSortedCategoryTypesWithParent(workspaceId,locale,includeDisabledAndUnselectable)
    }

    fun getAllSortedSubcategoryTypesWithParent(
        parentCategoryId: String?,
        locale: String,
        includeDisabledAndUnselectable: Boolean
    ): List<CategoryType>? {
        return categoryTypesFactory?.getAllSortedSubCategoryTypesWithParent(parentCategoryId,locale, includeDisabledAndUnselectable)
    }

    fun getCategoryCountForWorkspace(workSpaceId: String?, includeDisabledAndUnselectable: Boolean): Int? {
        return categoryTypesFactory?.categoryCountForWorkspace(workSpaceId, includeDisabledAndUnselectable)
    }

    fun getCategoryWithId(categoryId: String?): CategoryType? {
        return categoryTypesFactory?.getCategoryWithId(categoryId)
    }

    fun getMatchingCategoryIDs(
        oldWorkspaceID: String?,
        newWorkspaceID: String?,
        categoryIdToMatch: String?,
        subCategoryIdToMatch: String?
    ): List<String?>? {
        return categoryTypesFactory?.getMatchingCategoryIDs(oldWorkspaceID,newWorkspaceID,categoryIdToMatch,subCategoryIdToMatch)
    }

    /**
     * Returns null when desc is null or no string table was read; otherwise returns
     * stringTbl.k(desc).
     */
    fun getStringTblAt(desc: String?): String? {
        return if (desc != null && stringTbl != null) {
            stringTbl?.k(desc)
        } else {
            null
        }
    }

    fun getSubCategoryWithId(subCategoryId: String?): CategoryType? {
        return categoryTypesFactory?.getSubCategoryWithId(subCategoryId)
    }

    fun getSubcategoryCountForCategory(categoryId: String?, includeDisabledAndUnselectable: Boolean): Int? {
        return categoryTypesFactory?.subcategoryCountForCategory(categoryId, includeDisabledAndUnselectable)
    }

    /**
     * Adds the category and subcategory counts, so 4 and 10 give 14; if either count is null the
     * result is null, never a partial sum.
     */
    fun getTotalCategoriesSize(): Int? {
        val catCount = categoryTypesFactory?.categoriesSize()
        val subCatCount = categoryTypesFactory?.subcategoriesSize()
        return if (null != catCount && null != subCatCount) {
            catCount + subCatCount
        } else {
            return null
        }
    }

    fun hasCategories(): Boolean? {
        return categoryTypesFactory?.hasCategories()
    }
}
