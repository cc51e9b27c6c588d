/*
 * Turns task model data into display values for the completion screen. It builds one list item per
 * selection choice, using translucent copies of the choice colour for its states. It also picks
 * the first attachment's preview parameters and trims whitespace and control characters from a
 * progress item's group name and place short name. The companion methods share no state, so they
 * can be called in any order.
 */
package app.completion.ui

import android.graphics.Color
import app.completion3.SelectionChoiceListItem
import app.cost.CurrencyHelper
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import kotlin.math.roundToInt

class CompletionDataMapper(
    val currencyHelper: CurrencyHelper
) {
    companion object {
        /**
         * Items keep the template's choice order, and the selected choice is matched by equality.
         * A null or empty choice list returns an empty list.
         */
        fun buildChoiceItems(
            selectionTemplate: SPSelectionTemplate,
            selectedChoice: SelectionChoice?
        ): ArrayList<SelectionChoiceListItem> {
            val result = ArrayList<SelectionChoiceListItem>()
            val choices = selectionTemplate.choices
            if (choices.isNullOrEmpty()) {
                return result
            }
            for (choice in choices) {
                // Only the matching choice is active; for the others the flag tells whether any choice is made
                val (isActive, isSelected) = if (selectedChoice != null && selectedChoice == choice) {
                    // Example: with B selected out of A, B and C, B gets isChecked true and
                    // isSelected false, while A and C get false and true. With nothing selected,
                    // every item gets false for both.
                    Pair(true, false)
                } else {
                    Pair(false, selectedChoice != null)
                }
                // All three derived colours keep the choice colour's RGB and change only its
                // alpha. The second text colour uses alpha 179 (0.7 × 255 = 178.5, rounded up),
                // the pressed colour 153 and the selected colour 102.
                result.add(
                    SelectionChoiceListItem(
                        choice = choice,
                        textColors = intArrayOf(
                            choice.textColor.toInt(),
                            Color.argb(
                                0.7.times(255).roundToInt(),
                                Color.red(choice.color.toInt()),
                                Color.green(choice.color.toInt()),
                                Color.blue(choice.color.toInt())
                            )
                        ),
                        pressedColor = Color.argb(
                            0.6.times(255).roundToInt(),
                            Color.red(choice.color.toInt()),
                            Color.green(choice.color.toInt()),
                            Color.blue(choice.color.toInt())
                        ),
                        selectedColor = Color.argb(
                            0.4.times(255).roundToInt(),
                            Color.red(choice.color.toInt()),
                            Color.green(choice.color.toInt()),
                            Color.blue(choice.color.toInt())
                        ),
                        isChecked = isActive,
                        isSelected = isSelected
                    )
                )
            }
            return result
        }

        /**
         * Only the first attachment is looked at; an empty list gives null.
         */
        fun getFirstPreviewParams(mediaList: ArrayList<AttachmentMediaData>): ImageRequestBuilder? {
            if (!mediaList.isEmpty()) {
                return mediaList[0].photo.previewParamsForDisplay
            }
            return null
        }

        fun getTrimmedGroupName(progressItem: SPProgressItem): String? {
            val groupName = progressItem.groupName ?: return null
            // Strip leading and trailing whitespace and control characters
            var start = 0
            var end = groupName.length - 1
            var startFound = false
            // The loop first moves start past characters at or below a space until it reaches a
            // visible one, then moves end back the same way. Example: "  Roof \n" becomes "Roof".
            // An all-blank name pushes start past end and yields an empty string, not null.
            while (start <= end) {
                // While the front is still being scanned, the character at start is tested; after
                // that, the one at end.
                if (groupName[if (startFound) end else start] <= ' ') {
                    if (!startFound) {
                        start++
                    } else {
                        end--
                    }
                } else if (!startFound) {
                    startFound = true
                } else {
                    break
                }
            }
            // end is inclusive, hence the + 1.
            return groupName.subSequence(start, end + 1).toString()
        }

        fun getTrimmedPlaceName(progressItem: SPProgressItem): String? {
            // The cast yields null for any model that is not an SPSite, and then no place name is
            // produced.
            val site =
                ModelProvider.modelForId(progressItem.locationRoot?.siteId) as? SPSite
            if (site == null) {
                return null
            }
            if (progressItem.hasPlace()) {
                // The short form is built relative to the site found above, and a null result
                // gives null. Otherwise the same trim as for the group name follows.
                val shortFormName = progressItem.getPlace()?.getShortFormName(site) ?: return null
                // Strip leading and trailing whitespace and control characters
                var start = 0
                var end = shortFormName.length - 1
                var startFound = false
                while (start <= end) {
                    if (shortFormName[if (startFound) end else start] <= ' ') {
                        if (!startFound) {
                            start++
                        } else {
                            end--
                        }
                    } else if (!startFound) {
                        startFound = true
                    } else {
                        break
                    }
                }
                return shortFormName.subSequence(start, end + 1).toString()
            }
            return null
        }
    }
}
