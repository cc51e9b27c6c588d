package com.obmevia.sightplanlib.util.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewNoUnderline extends AppCompatTextView {

    public TextViewNoUnderline(final Context context) {
        this(context, null);
    }

    public TextViewNoUnderline(final Context context, final AttributeSet attrs) {
        // Chains with the platform text view style so theme styling still applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewNoUnderline(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Every instance shares ActionClickListener's spannable factory for its text.
        setSpannableFactory(ActionClickListener.spannableFactory);
    }
}
