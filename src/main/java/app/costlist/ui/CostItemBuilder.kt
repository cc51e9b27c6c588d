/*
 * Builds a StandardCostListItem from a CostEntryListModel, picking the row layout from the ordinal
 * of the model's type. Prices are formatted with the CurrencyHelper and only for selected entries.
 * For ordinal 1 it also builds styled text: a quantity line, a grey "Qty: " label and a limit line
 * with a max or min marker. Each of these uses a custom font loaded through the app-wide context.
 */
package app.costlist.ui

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned

import androidx.core.content.res.ResourcesCompat

import app.cost.CurrencyHelper

import app.costlist2.StandardCostListItem

import com.obmevia.sightplanmobile.R
import spans.CustomTypefaceSpan
import app.media2.SpanBuilder

import app.text.StringUtils

import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModelType
import com.obmevia.sightplanmobile.AppAccess

class CostItemBuilder(val currencyHelper: CurrencyHelper) {

    fun buildItem(model: CostEntryListModel): StandardCostListItem {
        // Any ordinal other than 0, 1 or 2 reaches the else branch and throws
        // NoWhenBranchMatchedException.
        return when (model.type.ordinal) {
            // Ordinal 0 shows a price only when selected, never shows the more-info link and
            // always shows the edit button.
            0 -> StandardCostListItem(
                model.getJournalId(),
                model.getTitle(),
                model.getIsSelected(),
                if (model.getIsSelected()) currencyHelper.formatCents(model.getUnitCents()) else null,
                showMoreInfo = false,
                showEditButton = true,
            )
            // Ordinal 2 uses the same price rule, but the more-info link appears only for an
            // unselected entry with a non-empty description, and there is no edit button.
            2 -> StandardCostListItem(
                model.getJournalId(),
                model.getTitle(),
                model.getIsSelected(),
                if (model.getIsSelected()) currencyHelper.formatCents(model.getUnitCents()) else null,
                showMoreInfo = model.getDescription().isNullOrEmpty().not() && model.getIsSelected().not(),
                showEditButton = false,
            )
            1 -> {
                // The total is unit price times quantity, e.g. 250 cents × 3 = 750 cents before
                // formatting; unselected entries get null and show no price.
                val price = if (model.getIsSelected()) currencyHelper.formatCents(model.getUnitCents() * model.getQuantity()) else null
                // True only for a selected entry whose type equals QUANTIFIABLE.
                val quantifiable = model.getIsSelected() && model.type == CostEntryListModelType.QUANTIFIABLE

                // Empty grey prefix followed by the quantity in size 16 black
                val spanBuilder = SpanBuilder()
                val quantityPrefix = SpannableStringBuilder("")
                spanBuilder.end = quantityPrefix.length
                spanBuilder.text = quantityPrefix
                // The !! throws if the font lookup yields null, so a missing font makes the whole
                // build fail.
                spanBuilder.applyTypeface(ResourcesCompat.getFont(AppAccess.context(), R.font.source_emitter_font)!!)
                spanBuilder.applyColor(Color.GRAY)
                val quantityStart = spanBuilder.text
                val quantityText = SpannableStringBuilder(model.getQuantity().toString())
                spanBuilder.end = quantityText.length
                spanBuilder.text = quantityText
                spanBuilder.applyTypeface(ResourcesCompat.getFont(AppAccess.context(), R.font.source_emitter_font)!!)
                spanBuilder.applyTextSize(16)
                spanBuilder.applyColor(Color.BLACK)
                // The styled quantity follows the prefix; with quantity 3 and the empty prefix,
                // the line reads "3".
                val quantityLine = quantityStart.append(spanBuilder.text)

                val label = SpannableStringBuilder("Qty: ")
                val labelLength = label.length
                val labelFont = ResourcesCompat.getFont(AppAccess.context(), R.font.source_emitter_font)!!
                // Styling is skipped for empty text, since Android rejects a zero-length
                // SPAN_EXCLUSIVE_EXCLUSIVE span; "Qty: " has length 5, so the font and grey cover
                // 0..5.
                if (labelLength != 0 && labelLength != 0) {
                    val span = CustomTypefaceSpan(labelFont)
                    span.enabled = true
                    label.setSpan(span, 0, labelLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (labelLength != 0) {
                    androidx.core.content.HashAndTextUtils.setForegroundColor(Color.GRAY, label, 0, labelLength, 0)
                }

                val limitPrefix = SpannableStringBuilder("")
                // The prefix is empty, so prefixLength is 0 and neither guard below applies any
                // style.
                val prefixLength = limitPrefix.length
                val prefixFont = ResourcesCompat.getFont(AppAccess.context(), R.font.source_emitter_font)!!
                if (prefixLength != 0 && prefixLength != 0) {
                    val span = CustomTypefaceSpan(prefixFont)
                    span.enabled = true
                    limitPrefix.setSpan(span, 0, prefixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (prefixLength != 0) {
                    androidx.core.content.HashAndTextUtils.setForegroundColor(Color.GRAY, limitPrefix, 0, prefixLength, 0)
                }

                // "(max)" / "(min)" marker when the quantity is at a limit
                val limitText = if (model.isMax()) {
                    // isMax is tested before isMin, so an entry at both limits shows the max
                    // marker, wrapped in parentheses.
                    SpannableStringBuilder(StringUtils.joinThree("(", AppAccess.context().getString(R.string.cost_item_builder), ")"))
                } else if (model.isMin()) {
                    SpannableStringBuilder(StringUtils.joinThree("(", AppAccess.context().getString(R.string.cost_item_builder_2), ")"))
                } else {
                    SpannableStringBuilder("")
                }
                val limitLength = limitText.length
                val limitFont = ResourcesCompat.getFont(AppAccess.context(), R.font.source_emitter_font)!!
                // A non-empty marker gets the custom font and black colour across its full length.
                if (limitLength != 0 && limitLength != 0) {
                    val span = CustomTypefaceSpan(limitFont)
                    span.enabled = true
                    limitText.setSpan(span, 0, limitLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (limitLength != 0) {
                    androidx.core.content.HashAndTextUtils.setForegroundColor(Color.BLACK, limitText, 0, limitLength, 0)
                }
                val limitLine = limitPrefix.append(limitText)

                // Arguments are positional: more-info follows the ordinal 2 rule, the edit button
                // is off, and the min and max flags are passed through for the row.
                StandardCostListItem(
                    model.getJournalId(),
                    model.getTitle(),
                    model.getIsSelected(),
                    price,
                    quantifiable,
                    quantityLine,
                    label,
                    limitLine,
                    model.getDescription().isNullOrEmpty().not() && model.getIsSelected().not(),
                    false,
                    model.isMin(),
                    model.isMax(),
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }


}
