/*
 * Indexes category and subcategory definitions from a list of raw maps, then answers lookups,
 * counts and locale-sorted listings over them. The constructor turns each HashMap into JSON,
 * parses it into CategoryType with Moshi, and keeps only records with id, type, parent and
 * workspace set. Records typed "subcategory" go into one map and all others into the other, both
 * keyed by id in insertion order. Most queries take includeDisabledAndUnselectable, which either
 * applies the enabled-and-selectable filter or skips it. Categories are matched by workspace and
 * subcategories by parent id.
 */
package com.obmevia.sightplanlib.model.classification

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject

const val CATEGORY_TYPE_VALUE = "category"
/**
 * Only this exact type routes a record to subcategoryTypes; any other type value, not just
 * "category", lands in categoryTypes.
 */
const val SUBCATEGORY_TYPE_VALUE = "subcategory"

class CategoryTypesFactory(list: List<Any>?) {

    /**
     * A repeated id replaces the earlier record but keeps its original position, because
     * re-putting a key does not change LinkedHashMap order.
     */
    private val categoryTypes: LinkedHashMap<String, CategoryType> = LinkedHashMap()
    private val subcategoryTypes: LinkedHashMap<String, CategoryType> = LinkedHashMap()
    private val list: List<Any>?

    private fun categoryIsValid(category: CategoryType?): Boolean {
        // A missing enabled flag makes the record invalid, while a missing unselectable flag does
        // not.
        val enabled = category?.enabled ?: false
        val unselectable = category?.unselectable ?: false

        return enabled && !unselectable
    }

    // Orders by the display name for the given locale, ignoring case
    private fun getSortComparator(locale: String): Comparator<CategoryType> {
        // A missing name for the locale compares as "", so it sorts first; there is no fallback to
        // another language. sortedWith is stable, so ties keep insertion order.
        return Comparator { left, right ->
            (left.displayNames?.get(locale) ?: "").compareTo(right.displayNames?.get(locale) ?: "", ignoreCase = true)
        }
    }

    fun categoriesSize(): Int {
        return categoryTypes.size
    }

    fun categoryCountForWorkspace(
        workspaceId: String?,
        includeDisabledAndUnselectable: Boolean
    ): Int {
        var workspaceCategoryCount = 0

        categoryTypes.keys.forEach { key ->
            val category = categoryTypes[key]

            // Records were only admitted with a non-null workspace, so a null workspaceId counts
            // nothing.
            if (category?.workspace == workspaceId) {
                if (categoryIsValid(category) || includeDisabledAndUnselectable) {
                    workspaceCategoryCount++
                }
            }
        }

        return workspaceCategoryCount
    }

    /**
     * Builds the result in two passes: first an empty list for each qualifying category id, then
     * each qualifying subcategory is appended to its parent's list. Example: category B is
     * disabled and s1 sits under B; without the flag, B gets no key, so s1 is dropped too.
     */
    fun getAllCategoriesGrouped(includeDisabledAndUnselectable: Boolean): HashMap<String, List<CategoryType>> {
        val categoriesWithSubCategoryLists: HashMap<String, List<CategoryType>> = hashMapOf()

        categoryTypes.keys.forEach { key ->
            val category: CategoryType? = categoryTypes[key]

            if (categoryIsValid(category) || includeDisabledAndUnselectable) {
                category?.id?.let { categoryId ->

                    categoriesWithSubCategoryLists[categoryId] = mutableListOf()
                }
            }
        }

        subcategoryTypes.keys.forEach { key ->
            val subcategory: CategoryType? = subcategoryTypes[key]

            if (categoryIsValid(subcategory) || includeDisabledAndUnselectable) {
                // The cast holds because every value in this map was created by mutableListOf in
                // the first pass.
                subcategory?.parent?.let { parentCategoryId ->
                    categoriesWithSubCategoryLists[parentCategoryId]?.let { categoryList ->

                        (categoryList as MutableList<CategoryType>).add(subcategory)
                    }
                }
            }
        }

        return categoriesWithSubCategoryLists
    }

    fun getAllCategoriesSorted(
        locale: String,
        includeDisabledAndUnselectable: Boolean
    ): List<CategoryType> {
        return (categoryTypes
            .values
            .filter { categoryIsValid(it) || includeDisabledAndUnselectable }
            .sortedWith(getSortComparator(locale)))
    }

    /**
     * Only enabled is checked; unselectable is ignored here. Categories come first, then
     * subcategories, each in insertion order.
     */
    fun getAllCategoryTypes(): List<CategoryType> {
        val types = mutableListOf<CategoryType>()

        for (key in categoryTypes.keys) {
            val categoryType = categoryTypes[key]

            if (categoryType?.enabled != null && categoryType.enabled!!) {
                types.add(categoryType)
            }
        }

        for (key in subcategoryTypes.keys) {
            val subcategoryType = subcategoryTypes[key]
            if (subcategoryType?.enabled != null && subcategoryType.enabled!!) {
                types.add(subcategoryType)
            }
        }

        return types
    }

    /**
     * The result is unsorted and checks only enabled, unlike the sorted variant below, which also
     * takes the validity flag.
     */
    fun getAllCategoryTypesWithParent(workspaceId: String): List<CategoryType> {
        val types = mutableListOf<CategoryType>()

        for (key in categoryTypes.keys) {
            val categoryType = categoryTypes[key]
            val enabled = categoryType?.enabled ?: false

            if (categoryType?.workspace == workspaceId && enabled) {
                types.add(categoryType)
            }
        }

        return types
    }

    fun getAllSortedCategoryTypesWithParent(
        workspaceId: String?, locale: String, includeDisabledAndUnselectable: Boolean
    ): List<CategoryType> {
        val types = mutableListOf<CategoryType>()


        for (key in categoryTypes.keys) {
            val categoryType = categoryTypes[key]

            if ((categoryIsValid(categoryType) || includeDisabledAndUnselectable)) {
                // A null workspaceId matches nothing, since every stored record has a workspace.
                if (categoryType != null && categoryType.workspace == workspaceId) {
                    types.add(categoryType)
                }
            }
        }

        return types.sortedWith(getSortComparator(locale))
    }

    fun getAllSortedSubCategoryTypesWithParent(
        parentCategoryTypeId: String?,
        locale: String,
        includeDisabledAndUnselectable: Boolean,
    ): List<CategoryType> {
        val types = mutableListOf<CategoryType>()

        for (key in subcategoryTypes.keys) {
            val subcategoryType = subcategoryTypes[key]
            if ((categoryIsValid(subcategoryType) || includeDisabledAndUnselectable)) {
                if (subcategoryType != null && subcategoryType.parent == parentCategoryTypeId) {
                    types.add(subcategoryType)
                }
            }
        }

        return types.sortedWith(getSortComparator(locale))
    }

    /**
     * Returns only enabled subcategories directly under the given parent id, in insertion order.
     */
    fun getAllSubCategoryTypesWithParent(parentCategoryTypeId: String): List<CategoryType> {
        val types = mutableListOf<CategoryType>()

        for (key in subcategoryTypes.keys) {
            val subcategoryType = subcategoryTypes[key]
            val enabled = subcategoryType?.enabled ?: false

            if (subcategoryType?.parent == parentCategoryTypeId && enabled) {
                types.add(subcategoryType)
            }
        }

        return types
    }

    fun getAllSubcategoriesSorted(
        locale: String,
        includeDisabledAndUnselectable: Boolean
    ): List<CategoryType> {
        return (subcategoryTypes
            .values
            .filter { categoryIsValid(it) || includeDisabledAndUnselectable }
            .sortedWith(getSortComparator(locale)))
    }

    fun getCategoryWithId(id: String?): CategoryType? {
        return categoryTypes[id]
    }

    /**
     * Maps a category, and optionally a subcategory, from one workspace to another by equal
     * displayNames maps. Example: old category C has {"en":"Doors"} and the new workspace has
     * exactly one category N1 with that map, giving ["N1"]; two such categories give []. Both
     * workspace ids must be non-null or the !! throws.
     */
    fun getMatchingCategoryIDs(oldWorkspaceID: String?, newWorkspaceID: String?, categoryIdToMatch: String?, subCategoryIdToMatch: String?): List<String?> {
        val categoryIDs = mutableListOf<String?>()
        var match = false

        val oldWorkspaceCategories = getAllCategoryTypesWithParent(oldWorkspaceID!!)
        val newWorkspaceCategories = getAllCategoryTypesWithParent(newWorkspaceID!!)

        for (c in oldWorkspaceCategories) {
            if (c.id == categoryIdToMatch) {
                for (t in newWorkspaceCategories) {
                    if (c.displayNames == t.displayNames) {
                        // A second equal-name hit makes the mapping ambiguous, so the whole result
                        // is empty even though one id was already added.
                        if (match) return mutableListOf()
                        match = true
                        categoryIDs.add(t.id)
                    }
                }
            }
        }

        // If the category matched but no subcategory does, the result still holds just the
        // category id.
        if (subCategoryIdToMatch != null && match) {
            // categoryIDs[0] is the category matched in newWorkspaceID, so the second lookup lists
            // the subcategories under that matched category.
            val oldCategoryId = categoryIDs[0]
            match = false

            val oldWorkspaceSubcategories = getAllSubCategoryTypesWithParent(categoryIdToMatch!!)
            val newWorkspaceSubcategories = getAllSubCategoryTypesWithParent(oldCategoryId!!)

            for (s in oldWorkspaceSubcategories) {
                if (s.id == subCategoryIdToMatch) {
                    for (tS in newWorkspaceSubcategories) {
                        if (s.displayNames == tS.displayNames) {
                            if (match) return mutableListOf()
                            match = true
                            categoryIDs.add(tS.id)
                        }
                    }
                }
            }
        }

        return categoryIDs
    }

    fun getSubCategoryWithId(id: String?): CategoryType? {
        return subcategoryTypes[id]
    }

    /**
     * This is true only when both maps are non-empty, so categories with no subcategories at all
     * report false.
     */
    fun hasCategories(): Boolean {
        return categoryTypes.isNotEmpty() && subcategoryTypes.isNotEmpty()
    }

    fun subcategoriesSize(): Int {
        return subcategoryTypes.size
    }

    fun subcategoryCountForCategory(
        categoryId: String?,
        includeDisabledAndUnselectable: Boolean
    ): Int {
        var categorySubcategoryCount = 0

        subcategoryTypes.keys.forEach { key ->
            val subcategory = subcategoryTypes[key]

            // Stored subcategories always have a parent, so a null categoryId counts none.
            if (subcategory?.parent == categoryId) {
                if (categoryIsValid(subcategory) || includeDisabledAndUnselectable) {
                    categorySubcategoryCount++
                }
            }
        }

        return categorySubcategoryCount
    }

    /**
     * The init block is declared last, so both maps are already created when it fills them; list
     * has no initializer and is assigned here.
     */
    init {
        this.list = list

        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val moshiAdapter = moshi.adapter(CategoryType::class.java)

        this.list?.forEach {
            // Elements that are not HashMap instances are skipped without notice.
            val map = it as? HashMap<*, *>
            if (map != null) {
                val jsonString = JSONObject(map).toString()
                // A malformed record makes Moshi throw, and that exception escapes the
                // constructor.
                val categoryType = moshiAdapter.fromJson(jsonString)

                // parent is required even for top-level categories, so a category record without
                // parent is dropped entirely.
                if (categoryType?.id != null
                    && categoryType.type != null
                    && categoryType.parent != null
                    && categoryType.workspace != null
                ) {
                    if (categoryType.type == SUBCATEGORY_TYPE_VALUE) {
                        subcategoryTypes[categoryType.id!!] = categoryType
                    } else {
                        categoryTypes[categoryType.id!!] = categoryType
                    }
                }
            }
        }
    }
}
