/*
 * Builds styled toolbar titles for a BaseSearchController. buildTitleItem inflates a title menu
 * item into the controller's toolbar and styles its TextView with size, typeface and theme color,
 * then returns the item's action view wrapped in a TypedHandler. setTitle styles text through a
 * reused SpanBuilder and puts it in the controller's toolbar text view.
 */
package com.obmevia.sightplanlib.util.ui.conductorControllers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import obmevia.util.adapter.TypedHandler;

import com.obmevia.sightplanlib.R;

import spans.CustomTypefaceSpan;
import app.media2.SpanBuilder;

public final class ToolbarTitleHelper {
    public final BaseSearchController controller;
    /**
     * Reused by every setTitle call; its text and length are overwritten each time.
     */
    public final SpanBuilder spanBuilder;

    public ToolbarTitleHelper(BaseSearchController controller) {
        super();
        this.spanBuilder = new SpanBuilder();
        this.controller = controller;
    }

    public final TypedHandler buildTitleItem(String title, Typeface typeface, Context context) {
        BaseSearchController search = this.controller;
        // The title_container item's action view must be a FrameLayout containing toolbar_title,
        // or the cast or lookup fails.
        search.toolbar.inflateMenu(R.menu.title_menu);

        Menu menu = search.toolbar.getMenu();
        final MenuItem menuitem = menu.findItem(R.id.title_container);

        View view = menuitem.getActionView();
        FrameLayout toolbar = (FrameLayout) view;

        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        SpannableStringBuilder spannable = new SpannableStringBuilder(title);

        // An empty title gets no spans at all and is set as plain empty text.
        int spannableLength = spannable.length();
        if (spannableLength != 0) {
            // With dip set to true the size is 18dp, applied over the whole title.
            spannable.setSpan((Object) new AbsoluteSizeSpan(18, true), 0, spannableLength, 0);
        }

        if (spannableLength != 0) {
            if (spannableLength != 0) {
                CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(typeface);
                typefaceSpan.enabled = true;
                spannable.setSpan(typefaceSpan, 0, spannableLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
        Resources.Theme theme = context.getTheme();
        // Attribute references are followed, so value.data holds the final color value used below.
        theme.resolveAttribute(R.attr.search_view_styler_resolve_attribute, value, true);

        int textColor = value.data;

        if (spannableLength != 0) {
            androidx.core.content.HashAndTextUtils.setForegroundColor(textColor, spannable, 0, spannableLength, 0);
        }

        textView.setText(spannable);

        TypedHandler typeableLayer = new TypedHandler(23, false);
        typeableLayer.delegate = view;

        return typeableLayer;
    }

    public final void setTitle(String title, Typeface typeface) {
        SpannableStringBuilder spannableTitle = new SpannableStringBuilder(title);
        SpanBuilder spanBuilder = this.spanBuilder;
        // The builder is loaded with the new text and its length before applyTypeface runs, and
        // the styled text is read back from the same field afterwards.
        spanBuilder.length = spannableTitle.length();
        spanBuilder.text = spannableTitle;

        spanBuilder.applyTypeface(typeface);

        SpannableStringBuilder spannable = spanBuilder.text;

        BaseSearchController controller = this.controller;
        controller.getToolbarTextView().setText((CharSequence) spannable);
    }
}
