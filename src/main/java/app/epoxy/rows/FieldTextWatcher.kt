/*
 * Reacts to text edits for several screens, with the integer mode deciding which type the generic
 * target is cast to and what is done. A target that does not match its mode fails with a
 * ClassCastException on the first change. In afterTextChanged, a mode toggles a row's save button,
 * stores or filters text in a view model, notifies a callback handler or trims a NumericEditText.
 * Modes 3, 5 and 6 do nothing there and instead act in onTextChanged on the CharSequence passed to
 * it. beforeTextChanged does nothing in any mode.
 */
package app.epoxy.rows

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import app.assetcreate.details.MelteLixFragment
import app.format.formatCurrencyWithoutSymbol
import app.format.formatDecimal
import app.timetracking2.TimeEntryFragment
import completion.note.NoteCompletionFragment
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.EditableTwoLineMaterialRowWithoutImageView
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.details.MakeSelectionFragment
import com.obmevia.sightplanmobile.packages.receive_package.PackageAddDescriptionFragment
import com.obmevia.sightplanmobile.packages.scan.fragments.PackageScanFragment
import com.obmevia.sightplanmobile.sharedui.NumericEditText
import dallaRix.MultiCallbackHandler
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Currency
import java.util.Locale
import java.util.regex.Pattern

class FieldTextWatcher<T : Any>(
    private val target: T,
    private val mode: Int
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        when (mode) {
            0 -> {
                // The save button is enabled only when the text differs from the stored
                // projectName and is not blank. While projectName is null, neither branch runs and
                // the button keeps its state.
                val row = target as EditableTwoLineMaterialRowWithoutImageView
                row.projectName?.let {
                    if ((editable.toString() != row.projectName) && !editable.toString().isBlank()) {
                        row.secondButton?.apply {
                            isEnabled = true
                            setTextColor(
                                row.getContext().theme.run {
                                    // The colors come from theme attributes, so the enabled and
                                    // disabled looks follow the active theme.
                                    val value = TypedValue()
                                    resolveAttribute(R.attr.sp_text_primary_button, value, true)
                                    value.data
                                })
                        }
                    } else {
                        row.secondButton?.apply {
                            isEnabled = false
                            setTextColor(
                                row.getContext().theme.run {
                                    val value = TypedValue()
                                    resolveAttribute(R.attr.sp_text_hint, value, true)
                                    value.data
                                })
                        }
                    }
                }
            }

            1 -> {
                target.also {
                    it as TimeEntryFragment

                    it.viewModel.note = editable.toString()
                }
            }

            // Modes 3, 5 and 6 are handled in onTextChanged.
            3 -> {
            }

            4 -> {
                target.also {
                    it as MakeSelectionFragment

                    val s = editable.toString()
                    // Each edit refilters the selection list using the full current text.
                    it.viewModel.filterList(s)
                }
            }

            5 -> {
            }

            6 -> {
            }

            7 -> {
                target.also {
                    it as MultiCallbackHandler

                    // This only signals that something changed; the text itself is not passed on.
                    it.onChange()
                }
            }

            2 -> {
                target.also {
                    it as NumericEditText

                    // Cut surplus fraction digits, then keep the formatted value within maxLength
                    var text = editable!!.toString()
                    if (text.isNotEmpty()) {
                        // This check stops re-entry: setText below fires this watcher again with
                        // text equal to rawValue, and that call is skipped.
                        if (text != it.rawValue) {
                            val decimalSeparator: Char = DecimalFormatSymbols.getInstance(Locale.US).decimalSeparator
                            var removedDecimal = false
                            if (it.isCurrency && text.contains(decimalSeparator.toString())) {
                                val split: Array<String> = Pattern.compile(decimalSeparator.toString(), Pattern.LITERAL).split(text)
                                if (split.size > 1) {
                                    val fractionDigits: Int = Currency.getInstance(Locale.US).defaultFractionDigits
                                    val digits: Int = if (fractionDigits > -1) fractionDigits else 0
                                    // Locale.US gives '.' as the separator and two fraction
                                    // digits, so "12.345" splits into "12" and "345". Three digits
                                    // exceed two, so the text becomes "12.34" and removedDecimal
                                    // is set.
                                    if (split[1].length > digits) {
                                        text = split[0] + decimalSeparator + split[1].substring(0, 2)
                                        removedDecimal = true
                                    }
                                }
                            }
                            // changed tells whether the field must be rewritten. When nothing was
                            // cut, rawValue is still updated but the typed text is left in place.
                            var changed = true
                            if (it.maxLength > 0) {
                                // Grouping separators of the default locale, unless equal to the
                                // decimal separator, are removed so that BigDecimal can parse the
                                // number, e.g. "1,234.5" becomes "1234.5".
                                val cleanString = if (DecimalFormatSymbols.getInstance(Locale.getDefault()).groupingSeparator == decimalSeparator) text else text.replace(
                                    Regex(
                                        Pattern.quote(
                                            java.lang.String.valueOf(
                                                DecimalFormatSymbols.getInstance(Locale.getDefault()).groupingSeparator
                                            )
                                        )
                                    ),
                                    ""
                                )
                                // Text that does not parse, such as a lone ".", gives an empty
                                // amount, which never exceeds maxLength.
                                val number: BigDecimal? = cleanString.toBigDecimalOrNull()
                                val amount = if (number == null) "" else if (it.isCurrency) number.formatCurrencyWithoutSymbol() else number.formatDecimal()
                                // When the formatted amount is longer than maxLength, one digit is
                                // dropped. For currency it is the last digit before the separator,
                                // so "12345.67" becomes "1234.67"; otherwise it is the last
                                // character.
                                if (amount.length > it.maxLength) {
                                    text = if (it.isCurrency) {
                                        if (text.contains(decimalSeparator.toString())) {
                                            // The -1 limit keeps an empty fraction, so "12345."
                                            // splits into "12345" and "", which gives "1234.".
                                            val split: Array<String> = Pattern.compile(decimalSeparator.toString(), Pattern.LITERAL).split(text, -1)
                                            split[0].substring(0, split[0].length - 1) + decimalSeparator + split[1]
                                        } else {
                                            text.substring(0, text.length - 1)
                                        }
                                    } else {
                                        text.substring(0, text.length - 1)
                                    }
                                } else {
                                    changed = removedDecimal
                                }
                            } else {
                                changed = removedDecimal
                            }
                            it.rawValue = text
                            if (changed) {
                                it.setText(it.rawValue)
                                // setText resets the selection, so the cursor is put back at the
                                // end of the rewritten value.
                                it.setSelection(it.rawValue!!.length)
                            }
                        }
                    }

                }
            }

            else -> {
                target.also {
                    // Every mode not matched above is treated as a NoteCompletionFragment.
                    it as NoteCompletionFragment

                    it.updateTextState(editable.toString())
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            3 -> {
                target.also {
                    it as MelteLixFragment

                    // The flag is set only while the quantity input has focus. Text changes made
                    // while it is unfocused leave quantityEdited untouched.
                    if (it.binding!!.quantityInput.hasFocus()) {
                        (it.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.quantityEdited =
                            true
                    }
                }

            }

            5 -> {
                s?.also {
                    target.also {
                        it as PackageAddDescriptionFragment

                        // This shows how many characters are left out of 300: 120 typed gives
                        // "180". The first menu item is enabled only while the text differs from
                        // the saved description.
                        it.binding.textView.text = (300 - s.length).toString()
                        it.toolbar.menu.getItem(0).isEnabled =
                            !(it.description == s.toString())
                    }
                }
            }

            6 -> {
                target.also {
                    it as PackageScanFragment
                    // The first menu item is only ever enabled here, never disabled, and only for
                    // an editable fragment whose text differs from initialValue. The note is
                    // passed to the shared view model on every change.
                    if (it.editable) {
                        if (it.initialValue != s.toString()) {
                            it.toolbar.menu.getItem(0).isEnabled = true
                        }
                    }
                    it.sharedViewModel.setNote(s.toString())
                }
            }
        }
    }
}
