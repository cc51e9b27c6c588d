package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category

import android.text.SpannableStringBuilder
import androidx.annotation.ColorInt
import androidx.core.os.LocaleListCompat
import app.media2.SpanBuilder
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.model.classification.CategoryType
import com.obmevia.sightplanlib.model.classification.CompletionStepInfoPair
import com.obmevia.sightplanlib.model.classification.SPCategory
import com.obmevia.sightplanlib.model.search.QueryRetriever
import com.obmevia.sightplanlib.model.search.Queryable
import java.util.Locale

/**
 * One row of the category or subcategory picker. Rows sort by searchAndSortString, and the
 * queryable slot lets search attach its match data to a row.
 */
class  CategoryListItem:Comparable<CategoryListItem>, QueryRetriever
{


	//region Properties


	/**
	 * The ID of the category.
	 */
	@JvmField
	var categoryId: String? = null

	/**
	 * The icon id of the category.
	 */
	@JvmField
	var iconId: String? = null

	/**
	 * The ID of the icons document.
	 */
	@JvmField
	var iconsDocId: String? = null

	/**
	 * The ID of the subcategory.
	 */
	@JvmField
	var subcategoryId: String? = null

	/**
	 * The display name of the [CategoryListItem].
	 */
	@JvmField
	var displayName: CharSequence? = null

	/**
	 * The searchable text item for this [CategoryListItem].
	 */
	@JvmField
	var searchAndSortString: String? = null


	/**
	 * The [Queryable] being backed by this instance.
	 */
	@JvmField
	var queryable: Queryable? = null


	/**
	 *  Boolean value to indicate if this [CategoryListItem] should set a [SPTask] to urgent according to it's category and or subcategory.
	 */
	@JvmField
	var shouldSetTaskToUrgent: Boolean = false


    /**
     * The default documentation info of the selected category/subcategory.
     */
    @JvmField
    var defaultDocumentationInfo: CompletionStepInfoPair? = null


	/**
	 * [Boolean] to determine if this [CategoryListItem] has children.
	 */
	@JvmField
	var hasChildren = false


	/**
	 * Property that shows if this [CategoryListItem] requires a child selection before being final.
	 */
    @JvmField
    var childSelectionRequired = false


	//endregion


	//region Initializers


	/**
	 * Initialize this [CategoryListItem] for a second level (parent) items, category or subcategory.
	 */
	constructor(categoryType: CategoryType, iconsDocId : String?, listMode: TaskEditCategoryListAdapter.ListMode, category: SPCategory, hasChildren:Boolean)
	{
		// In Category mode the type is itself the category. Otherwise it is a subcategory, and its
		// parent id becomes the category id.
		if (listMode == TaskEditCategoryListAdapter.ListMode.Category)
		{
			categoryId = categoryType.id
			this.shouldSetTaskToUrgent = categoryType.shouldSetTaskToUrgent()
		} else
		{
			subcategoryId = categoryType.id
			categoryId = categoryType.parent
			// When the parent category is not found, urgency comes from the subcategory alone.
			val parentCategory = category.getCategoryWithId(categoryId)
			// Urgent if either the parent category or this subcategory is urgent
			this.shouldSetTaskToUrgent = parentCategory?.let { it.shouldSetTaskToUrgent() || categoryType.shouldSetTaskToUrgent() } ?: categoryType.shouldSetTaskToUrgent()
		}

		// This uses the first default locale's language and falls back to English when the locale
		// list is empty.
		var languageId = LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language
		this.defaultDocumentationInfo = categoryType.defaultDocumentationInfo

		// Initialize the basic properties
		this.hasChildren = hasChildren
		this.iconId = categoryType.iconId
		this.iconsDocId = iconsDocId

		val displayNameForCategoryType = categoryType.getDisplayNameForCategoryType(languageId)
		this.displayName = displayNameForCategoryType

		// The display name is followed directly by the synonym text, so search also matches
		// synonyms.
		this.searchAndSortString = StringBuilder(displayNameForCategoryType).append(categoryType.getSynonymSearchString(languageId)).toString()
	}


	/**
	 * Initialize this [CategoryListItem] for third level items, category or subcategory.
	 */
	constructor(categoryType: CategoryType, spanBuilder: SpanBuilder, @ColorInt backgroundColor: Int, category: SPCategory, iconsDocId:String?, hasChildren:Boolean)
	{
		this.subcategoryId = categoryType.id
		this.categoryId = categoryType.parent
		this.iconId = categoryType.iconId
		this.hasChildren = hasChildren
		this.iconsDocId = iconsDocId

		var languageId = LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language

		// Retrieve the subcategory name
		val subcategoryName = categoryType.getDisplayNameForCategoryType(languageId)

		// Obtain the category and the category name
		val mainCategory = category.getCategoryWithId(categoryId)

		val categoryName = mainCategory?.getDisplayNameForCategoryType(languageId) ?: ""

		// Create the span for the category and subcategory names
		val displayNameBuilder = SpannableStringBuilder(subcategoryName)
		// The display text reads "subcategory / category", and only the " / category" tail gets
		// the colour. For example, "Faucet / Plumbing" with "Plumbing" coloured.
		spanBuilder.setText(SpannableStringBuilder(" / ").append(categoryName))
		spanBuilder.applyColor(backgroundColor)
		displayNameBuilder.append(spanBuilder.text)

		this.displayName = displayNameBuilder
		// The category name comes first, so subcategory rows sort grouped under their parent
		// category. The synonyms are appended without a separator.
		this.searchAndSortString = StringBuilder(categoryName).append(subcategoryName).append(categoryType.getSynonymSearchString(languageId)).toString()

		// The row marks the task urgent if either the parent category or this subcategory is
		// urgent.
		this.shouldSetTaskToUrgent = mainCategory?.shouldSetTaskToUrgent() == true || categoryType.shouldSetTaskToUrgent()

        this.defaultDocumentationInfo = categoryType.defaultDocumentationInfo
	}


	/**
	 * Initialize this [CategoryListItem] for a second level (<assettype>) items, category or subcategory.
	 */
	constructor(assetType:SPAssetType, iconsDocId: String?, listMode:TaskEditCategoryListAdapter.ListMode, allTypes:List<SPAssetType>, hasChildren:Boolean)
	{
		// Assign the mode type values
		if (listMode == TaskEditCategoryListAdapter.ListMode.Category)
		{
			categoryId = assetType.id
		}
		else
		{
			subcategoryId = assetType.id
			categoryId = assetType.parentId
		}

		// Asset-type rows never mark a task urgent and carry no default documentation.
		this.shouldSetTaskToUrgent = false

		var languageId = LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language
		this.defaultDocumentationInfo = null

		// Initialize the basic properties
		this.hasChildren = hasChildren
		this.iconId = assetType.iconId
		this.iconsDocId = iconsDocId

		// Mark that a child selection is required before the item is final
		this.childSelectionRequired = true

        val displayName = assetType.getDisplayName(languageId)
        this.displayName = displayName

		// The search string is the display name of the [AssetType]
		this.searchAndSortString = displayName
	}


	/**
	 * Initialize this [CategoryListItem] for third level items, category or subcategory.
	 */
	constructor(assetType:SPAssetType, spanBuilder:SpanBuilder, @ColorInt backgroundColor:Int, allTypes:List<SPAssetType>, iconsDocId: String?, hasChildren:Boolean)
	{
		this.subcategoryId = assetType.id
		// This must be set before the allTypes lookup below, because matchesCategory compares
		// against this field.
		this.categoryId = assetType.parentId
		this.iconId = assetType.iconId
		this.hasChildren = hasChildren
		this.iconsDocId = iconsDocId

		var languageId = LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language

		this.defaultDocumentationInfo = null

		// Retrieve the subcategory name
		val subcategoryName = assetType.getDisplayName(languageId)

		// Obtain the category and the category name
		val category = allTypes.stream().filter { matchesCategory(it) }.findFirst().orElse(null)
		// If no type in allTypes has this parent id, displayName and searchAndSortString stay
		// null.
		category?.let()
		{
			val categoryName = it.getDisplayName(languageId)

			// Create the span for the category and subcategory names
			val displayNameBuilder = SpannableStringBuilder(subcategoryName)
			spanBuilder.setText(SpannableStringBuilder(" / ").append(categoryName))
			spanBuilder.applyColor(backgroundColor)
			displayNameBuilder.append(spanBuilder.text)

			this.displayName = displayNameBuilder
			// Asset types contribute no synonyms, so search covers only the two names.
			this.searchAndSortString = categoryName + subcategoryName
		}
		
		this.shouldSetTaskToUrgent = false
	}


	//endregion


	//region Helper Methods


	/**
	 * Function to perform the actual check against the category item list.
	 */
	fun matchesCategory(category:SPAssetType) : Boolean
	{
		// Check if the type matches this item's category
		return category.id == categoryId
	}


	//endregion


	//region QueryRetrieverInterface


	override fun getQueryables(): Queryable?
	{
		return queryable
	}


	override fun setQueryables(queryable: Queryable?)
	{
		this.queryable = queryable
	}


	//endregion


	//region Interfaces Methods


	override fun toString(): String
	{
		// This renders as "[category : subcategory]". When only a category id is set it renders as
		// "[category : ]", and with no ids it renders as "[]".
		val builder = StringBuilder("[")

		// Check for the category id
		categoryId?.let()
		{
			builder.append(it)
			builder.append(" : ")
		}

		// Check for the subcategory id
		subcategoryId?.let()
		{
			builder.append(it)
		}

		// Complete the string
		builder.append(']')

		return builder.toString()
	}


	/**
	 * Function to compare and sort this [CategoryListItem].
	 */
	override fun compareTo(item: CategoryListItem): Int
	{
		// A row without a searchAndSortString sorts as an empty string. The last asset-type
		// constructor leaves it null when the parent type is missing from allTypes.
		return (searchAndSortString ?: "").compareTo(item.searchAndSortString ?: "")
	}


	//endregion
}
