package com.obmevia.sightplanmobile.sharedui;

import app.epoxy.rows.FieldTextWatcher;
import metadata.ImageMetadataReader;
import app.status.FocusChangeListener;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * EditText for decimal input that formats values set through
 * <code>setStringValue</code>.
 */
public class NumericEditText extends ImprovedEditText {
    public int maxLength = 0;
    /**
     * Set by the first non-empty setStringValue and never reset here. From then on, getStringValue
     * reads decimalValue instead of the text.
     */
    public boolean hasDecimalValue = false;
    public BigDecimal decimalValue;
    public String rawValue;
    public boolean isCurrency;

    public FieldTextWatcher textWatcher;
    public OnFocusChangeListener focusChangeListener;

    @Override
    public final void clearWatchers() {
        super.clearWatchers();
        // The internal formatting watcher is re-added, so clearing watchers never drops it.
        addTextChangedListener(this.textWatcher);
    }

    /**
     * Set whether values of this edit-text are formatted as currency amounts.
     */
    public void setIsCurrency(boolean isCurrency) {
        this.isCurrency = isCurrency;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Stores the caller's listener without calling super, so the internal focus listener stays
        // attached.
        this.focusChangeListener = l;
    }

    /**
     * Setup all internal listeners. Listeners passed to <code>setOnFocusChangeListener</code>
     * are stored instead of replacing the internal one.
     */
    public final void setupListeners() {
        // The internal listener goes straight to the super class
        super.setOnFocusChangeListener(new FocusChangeListener(this, 0));

        // We only handle input of type decimal numbers
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        this.textWatcher = new FieldTextWatcher(this, 2);
        addTextChangedListener(this.textWatcher);
    }

    public String getStringValue() {
        if (this.hasDecimalValue) {
            // Returns null when an empty value was set after an earlier one, because
            // hasDecimalValue stays true.
            return this.decimalValue != null ? this.decimalValue.toString() : null;
        } else {
            return getText().toString();
        }
    }

    public void setStringValue(String rawValue) {
        // Null or empty input clears decimalValue but leaves the displayed text and
        // hasDecimalValue unchanged.
        if (rawValue == null || rawValue.length() <= 0) {
            this.decimalValue = null;
            return;
        }

        // Mark that the edit text has a decimal value
        this.hasDecimalValue = true;

        // The default locale's grouping separator is stripped. Pattern.quote keeps a '.' from
        // acting as a regex wildcard. For example, "1,234.5" becomes "1234.5". Anything BigDecimal
        // can't parse throws NumberFormatException.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());

        // Strip grouping separators and convert to a big decimal. A stored value uses '.' as its
        // decimal point, so a '.' grouping separator is not stripped, and a locale decimal
        // separator is read as '.'.
        String plainValue = symbols.getGroupingSeparator() == '.' ? rawValue
                : rawValue.replaceAll(Pattern.quote(String.valueOf(symbols.getGroupingSeparator())), "");
        BigDecimal parsed = new BigDecimal(plainValue.replace(symbols.getDecimalSeparator(), '.'));
        this.decimalValue = parsed;

        // Format for display
        if (isCurrency) {
            // Currency values are formatted without a currency symbol.
            setText(ImageMetadataReader.formatCurrencyWithoutSymbol(parsed));
        } else {
            setText(ImageMetadataReader.formatDecimal(parsed));
        }
    }

    public NumericEditText(Context context) {
        super(context);
        // Listeners are set up after super, once every field of this class is initialized.
        setupListeners();
    }

    public NumericEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public NumericEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }
}
