package com.obmevia.sightplanlib.model.classification

import android.content.Context

import androidx.core.os.LocaleListCompat

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPProgressItem

import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.Locale

import features.FeatureTeamsChecker

/**
 * Checks the [featureSubCategoryRequiredOnCreate] flag of the location, its organizational unit
 * and the global environment data.
 */
fun Context.isSubCategoryFeatureFlagEnabled(location: SPLocation): Boolean =
    isSubCategoryFeatureFlagEnabled(this, location)

/**
 * The same check in the two-argument form. Without a location only the global environment data
 * decides.
 */
@JvmName("isSubCategoryFeatureFlagEnabledFor")
fun isSubCategoryFeatureFlagEnabled(context: Context, location: SPLocation?): Boolean {
    val organizationalUnit = location?.let { ModelProvider.modelForId<SPOrganizationalUnit>(it.organizationId) }
    val ouEnabledSubject: BehaviorSubject<SPOrganizationalUnit?> = BehaviorSubject.create()
    val locEnabledFlag = location?.featureSubCategoryRequiredOnCreate
    val orgEnabledFlag = organizationalUnit?.featureSubCategoryRequiredOnCreate

    // The global data is looked up by a fixed id; if it is absent, this flag is null.
    val sysEnabledFlag = ModelProvider.modelForId<SPGlobalEnvironmentData>("sp-global-env")?.featureSubCategoryRequiredOnCreate()

    val isSubcategoryFeatureFlagEnabled = FeatureTeamsChecker.anyEnabled(locEnabledFlag, orgEnabledFlag, sysEnabledFlag)

    return isSubcategoryFeatureFlagEnabled
}

/**
 * Returns true if [SPProgressItem] requires to have a [SPProgressItem.subCategoryId] in case
 * [SPLocation.categories] has sub-categories
 */
fun isSubcategoryMissing(progressItem: SPProgressItem): Boolean {
    // A null locationRoot or absent categories gives an empty list, so the result is false. The language
    // passed is that of the first default locale, or English when the list is empty.
    val subCategories = progressItem.locationRoot?.categories?.getAllSortedSubcategoryTypesWithParent(progressItem.getCategoryId(), LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language, false)?.filterNotNull().orEmpty()

    // A category without subcategories never counts as missing.
    val isSubcategoryCreationNeeded = subCategories.isNotEmpty() && progressItem.getSubCategoryId() == null

    return isSubcategoryCreationNeeded
}

/**
 * A missing category or an unset flag yields false.
 */
fun isSubcategoryRequested(progressItem: SPProgressItem): Boolean = progressItem.locationRoot?.categories?.getCategoryWithId(progressItem.getCategoryId())?.isSubcategoryRequired == true

fun isSubcategoryRequested(location: SPLocation, categoryId: String): Boolean = location.categories?.getCategoryWithId(categoryId)?.isSubcategoryRequired == true

fun isSubcategoryMissing(location: SPLocation?, categoryTuple: CategoryTuple): Boolean {

    // A null location or absent categories gives an empty list, so the result is false.
    val subCategories = location?.categories?.getAllSortedSubcategoryTypesWithParent(categoryTuple.categoryId, LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language, false)?.filterNotNull().orEmpty()

    val isSubcategoryCreationNeeded = subCategories.isNotEmpty() && categoryTuple.subcategory == null

    return isSubcategoryCreationNeeded
}
