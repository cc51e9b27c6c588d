/*
 * Builds the category row of the task details input from the pending task's category and
 * subcategory ids, resolving names and icon ids through the categories of the task creation
 * handler's current location. transform picks one of three texts: an italic suggested detail name
 * plus the category, a subcategory name plus the category, or the category name alone, with the
 * trailing " / category" part coloured with colorPrimary. The inherited attributedTextBuilder is
 * reused for each styled piece, so each piece is read from it before it is set again. The icon is
 * tinted with textColor, and text and icon are attached only when some text was built.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer

import app.scaling.ScaleType
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import androidx.core.os.LocaleListCompat
import app.database2.DatabaseManager
import app.remotefetch.ImageRequestBuilder
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.FullEditCreationHandler
import java.util.Locale

open class MainDetailsTransformerCategory(
    database: DatabaseManager,
    context: Context,
    private val taskCreationHandler: TaskCreationHandler
) : BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel>(
    database,
    context
) {

    /**
     * True only when workTypeDetail passes UiHelpers.hasText and either no subcategory is chosen yet or the
     * chosen subcategory id passes UiHelpers.containsIgnoreCase against "worktypedetail-suggest".
     */
    private fun hasSuggestedSubcategory(
        properties: TaskCreationPendingTaskModel.Properties,
        workTypeDetail: String?
    ) = (properties.subcategoryId == null && UiHelpers.hasText(workTypeDetail))
            || (UiHelpers.hasText(workTypeDetail) && UiHelpers.containsIgnoreCase(properties.subcategoryId, "worktypedetail-suggest"))

    /**
     * Requires a non-null model: properties are read with !!, so a null model throws after the row
     * model has already been created.
     */
    override fun transform(
        model: TaskCreationPendingTaskModel?
    ): CreationDetailsInputRowModel {
        val detailsRow = MainDetailsProvider.newModel(
            "MAIN_DETAILS_ROW_ID_CATEGORY",
            model
        )
        val properties = model!!.properties

        detailsRow.placeholderText = string(R.string.category)
        detailsRow.headerText = string(R.string.category)

        val iconParamsBuilder = ImageRequestBuilder().also {
            it.scaleType = ScaleType.FIT_CENTER
        }

        val currentLocation = this.taskCreationHandler.currentLocation

        val iconTableId = currentLocation.iconTableId

        val categories = currentLocation.categories

        // Display names are requested in the language of the first default locale, falling back to
        // English when that list has no entry.
        val languageCode =
            LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language

        // Only a FullEditCreationHandler supplies a suggested detail name; for any other handler
        // this is null, so hasSuggestedSubcategory is false and the suggestion branch is never
        // taken.
        val workTypeDetail =
            if (this.taskCreationHandler is FullEditCreationHandler) {
                this.taskCreationHandler.targetTaskSuggestedDetailName
            } else {
                null
            }
        var mainText: SpannableStringBuilder? = null
        var iconId = ""
        // Example: a null subcategoryId, a suggested name "Leak" and category "Plumbing" give an
        // italic "Leak" followed by " / Plumbing" in colorPrimary; a real subcategory id without
        // the marker goes to the else branch.
        if (hasSuggestedSubcategory(properties, workTypeDetail)) {
            val subcategory = newBuilder(workTypeDetail)

            // The suggested detail name is shown in italics
            this.attributedTextBuilder.setText(subcategory)
            // The italic span covers the whole text and is skipped when the text is empty.
            if (this.attributedTextBuilder.length != 0) {
                this.attributedTextBuilder.text.setSpan(
                    StyleSpan(Typeface.ITALIC),
                    0,
                    this.attributedTextBuilder.length,
                    0
                )
            }
            mainText = this.attributedTextBuilder.text.also {
                // This branch requires the location to have categories and the category id to
                // resolve; otherwise the !! calls throw.
                val category = categories!!.getCategoryWithId(
                    properties.categoryId
                )
                val categoryText = category!!.getDisplayNameForCategoryType(languageCode)

                this.attributedTextBuilder.setText(newBuilder(" / $categoryText"))
                val foregroundResource = TypedValue().also { value ->
                    context.theme.resolveAttribute(R.attr.colorPrimary, value, true)
                }
                this.attributedTextBuilder.applyColor(foregroundResource.data)

                it.append(this.attributedTextBuilder.text)
                // Here the icon comes from the category rather than a subcategory, and a category
                // without an icon id throws.
                iconId = category!!.iconId!!
            }
        } else {
            val categoryId: String? = properties.categoryId
            val subcategoryId: String? = properties.subcategoryId
            // Both ids are needed for the subcategory form; with only a category id the category
            // alone is shown, and with no category id no text is built.
            if (subcategoryId != null && categoryId != null) {
                val category = categories!!.getCategoryWithId(categoryId)
                val subcategory = categories!!.getSubCategoryWithId(subcategoryId)
                // If either id is not found, mainText stays null and the row is left without text
                // or icon.
                if (subcategory != null && category != null) {
                    mainText =
                        newBuilder(subcategory.getDisplayNameForCategoryType(languageCode)).also {
                            val categoryText = category.getDisplayNameForCategoryType(languageCode)

                            this.attributedTextBuilder.setText(newBuilder(" / $categoryText"))
                            val foregroundResource = TypedValue().also { value ->
                                context.theme.resolveAttribute(R.attr.colorPrimary, value, true)
                            }
                            this.attributedTextBuilder.applyColor(foregroundResource.data)

                            it.append(this.attributedTextBuilder.text)

                            iconId = subcategory.iconId!!
                        }
                }
            } else {
                categoryId?.also {
                    val category = categories!!.getCategoryWithId(categoryId)
                    if (category != null) {
                        mainText =
                            newBuilder(category.getDisplayNameForCategoryType(languageCode)).also {
                                iconId = category.iconId!!
                            }
                    }
                }
            }
        }

        // iconId is still empty when no text was built, but the request is attached to the row
        // only together with text below.
        iconParamsBuilder.setIcon(iconId, iconTableId)
        val foregroundResource = TypedValue().also {
            context.theme.resolveAttribute(R.attr.textColor, it, true)
        }
        // SRC_ATOP tints the icon's opaque pixels with the theme's textColor.
        iconParamsBuilder.colorFilter = PorterDuffColorFilter(
            foregroundResource.data,
            PorterDuff.Mode.SRC_ATOP
        )
        iconParamsBuilder.cacheMode = 0
        // This replaces the FIT_CENTER scale type set when the builder was created.
        iconParamsBuilder.scaleType = ScaleType.CENTER_INSIDE
        // Header and placeholder are always set; text, icon and the medium view are set only when
        // one of the branches produced text.
        mainText?.also {
            detailsRow.mainText = it
            detailsRow.rowIconParams = iconParamsBuilder
            detailsRow.useMediumView = true
        }

        return detailsRow
    }
}
