/*
 * Keeps a view's state in step with focus changes, choosing the behavior by kind. For kind 0 the
 * target is a NumericEditText: gaining focus shows its stored decimalValue as raw text for
 * editing, and losing focus parses the text back into decimalValue and shows it formatted. The
 * field's own focusChangeListener is then called after that state is updated. Any other kind
 * treats the target as a SearchBarWatcher and only acts when focus is gained.
 */
package app.status;

import android.view.View;

import com.obmevia.sightplanmobile.sharedui.NumericEditText;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

import metadata.ImageMetadataReader;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Selects the branch in onFocusChange; target is cast to the type that branch expects, so the
     * two must be passed in a matching pair.
     */
    public final int kind;
    public final Object target;

    public FocusChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0: {
                NumericEditText numericEditText = (NumericEditText) this.target;
                if (hasFocus) {
                    // Cleared while editing and set again only when focus leaves with some text,
                    // so it is true only while a parsed value is on show.
                    numericEditText.hasDecimalValue = false;
                    if (numericEditText.decimalValue != null) {
                        // Shows the plain BigDecimal text, such as 1234.5, in place of the
                        // formatted text, so the user edits digits without grouping.
                        numericEditText.setText(numericEditText.decimalValue.toString());
                    } else {
                        numericEditText.setText((CharSequence) null);
                    }
                } else {
                    // Null or empty text on blur clears decimalValue, so an emptied field stores
                    // no number.
                    if (numericEditText.getText() != null && numericEditText.getText().toString().length() > 0) {
                        numericEditText.hasDecimalValue = true;
                        // The default locale's grouping separators are stripped before parsing, so
                        // "1,234.5" becomes 1234.5 in an English locale. The focused text is the raw
                        // decimalValue, so a '.' grouping separator is kept as the decimal point, and
                        // a typed locale decimal separator is read as '.'.
                        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
                        String text = numericEditText.getText().toString();
                        if (symbols.getGroupingSeparator() != '.') {
                            text = text.replaceAll(Pattern.quote(String.valueOf(symbols.getGroupingSeparator())), "");
                        }
                        // Text that is still not a number after these replacements, such as "12a",
                        // makes the BigDecimal constructor throw NumberFormatException out of this
                        // callback.
                        numericEditText.decimalValue = new BigDecimal(text.replace(symbols.getDecimalSeparator(), '.'));
                        // Currency fields are formatted without a currency symbol, and other
                        // fields with the plain decimal format, both from the value just parsed.
                        if (numericEditText.isCurrency) {
                            numericEditText.setText(ImageMetadataReader.formatCurrencyWithoutSymbol(numericEditText.decimalValue));
                        } else {
                            numericEditText.setText(ImageMetadataReader.formatDecimal(numericEditText.decimalValue));
                        }
                    } else {
                        numericEditText.decimalValue = null;
                    }
                }
                // The forwarded listener runs last, so it sees the decimalValue and text that this
                // branch has just set.
                View.OnFocusChangeListener localListener = numericEditText.focusChangeListener;
                if (localListener != null) {
                    localListener.onFocusChange(v, hasFocus);
                    break;
                }
                break;
            }
            default: {
                if (hasFocus) {
                    ((SearchBarWatcher) this.target).getClass();
                    break;
                }
                break;
            }
        }
    }
}
