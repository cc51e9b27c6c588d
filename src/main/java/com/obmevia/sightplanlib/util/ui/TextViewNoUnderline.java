/*
 * Text view that shows links without underlines: a shared spannable factory swaps each URLSpan for
 * a subclass with underlining off. Every constructor chains to the three-argument one, which
 * installs that factory.
 */
package com.obmevia.sightplanlib.util.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewNoUnderline extends AppCompatTextView {

    /**
     * Builds the text's spannable with every link span swapped for one drawn without an underline.
     */
    public static final Spannable.Factory spannableFactory = new Spannable.Factory() {
        @Override
        public Spannable newSpannable(CharSequence source) {
            // The base factory makes a new SpannableString, so swapping spans here leaves the
            // caller's text untouched.
            Spannable spannable = super.newSpannable(source);
            for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                // Range and flags are read before removal and reused, so the new span covers the
                // same text with the same behaviour.
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                int flags = spannable.getSpanFlags(span);
                spannable.removeSpan(span);
                spannable.setSpan(new URLSpan(span.getURL()) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The base call sets the link colour and underline; turning underline off
                        // afterwards keeps the colour.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, start, end, flags);
            }
            return spannable;
        }
    };

    public TextViewNoUnderline(final Context context) {
        this(context, null);
    }

    public TextViewNoUnderline(final Context context, final AttributeSet attrs) {
        // Using textViewStyle as the default style keeps the look of a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewNoUnderline(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Every instance shares the no-underline spannable factory for its text.
        setSpannableFactory(spannableFactory);
    }
}
