/*
 * Renders a text-only field of a displayed form: an optional header, an optional body with a line
 * limit, an optional currency sign and an underline. Each text setter shows its TextView only for
 * non-null input and hides it with GONE otherwise. The theme setter recolours the header, the body
 * and the underline, from fixed resources in dark mode or from theme attributes in light mode.
 * Child views are found once inflation finishes.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.epoxy.ModelProp;
import com.airbnb.epoxy.ModelView;
import com.google.android.datatransport.runtime.RuntimeHelpersKt;
import com.obmevia.sightplanmobile.R;

@ModelView
public class FormDisplayRowTextOnlyView extends LinearLayout {
    public TextView headerText;
    public TextView bodyText;
    public TextView currencyText;
    public View underline;

    public FormDisplayRowTextOnlyView(@NonNull Context context) {
        super(context);
    }

    public FormDisplayRowTextOnlyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FormDisplayRowTextOnlyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        headerText = findViewById(R.id.form_display_row_text_only_view_find_view_by_id);
        bodyText = findViewById(R.id.text_row_body_text);
        currencyText = findViewById(R.id.text_row_currency_sign);
        underline = findViewById(R.id.text_row_underline);
    }

    @ModelProp
    public void setBodyText(@Nullable CharSequence body) {
        // Null hides the body with GONE, and a later non-null call makes it visible again, as
        // needed when a row is reused.
        if (body == null) {
            bodyText.setVisibility(View.GONE);
        } else {
            bodyText.setVisibility(View.VISIBLE);
            bodyText.setText(body);
        }
    }

    @ModelProp
    public void setCurrencySymbol(@Nullable CharSequence currencySymbol) {
        // The currency sign is its own TextView, shown only when a symbol is given.
        if (currencySymbol == null) {
            currencyText.setVisibility(View.GONE);
        } else {
            currencyText.setVisibility(View.VISIBLE);
            currencyText.setText(currencySymbol);
        }
    }

    @ModelProp
    public void setFieldHeaderText(@Nullable CharSequence header) {
        if (header == null) {
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(header);
        }
    }

    @ModelProp
    public void setMaxLines(int maxLines) {
        // The limit applies only to the body text, and it is set even while the body is hidden.
        bodyText.setMaxLines(maxLines);
    }

    /**
     * Set to true to view with a dark theme, false for light theme.
     * @param useDarkSetting true iff should be dark; false for light value
     */
    @ModelProp
    public void setShouldBeDarkThemed(Boolean useDarkSetting) {
        // A null Boolean throws on unboxing. Only the header, body and underline are recoloured,
        // so the currency sign keeps its current colour in both modes.
        if (useDarkSetting) {
            headerText.setTextColor(ContextCompat.getColor(getContext(), R.color.spDarkGray));
            bodyText.setTextColor(ContextCompat.getColor(getContext(), R.color.spWhite));
            underline.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.spDarkGray));
        } else {
            // Each light colour comes from a theme attribute resolved with resolveRefs true, and
            // its data is used as the colour int: the hint colour for the header, the edit text
            // colour for the body and the underline colour for the line.
            Context context = getContext();
            TypedValue headerColor = RuntimeHelpersKt.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.textHintColor, headerColor, true);
            headerText.setTextColor(headerColor.data);
            Context bodyContext = getContext();
            TypedValue bodyColor = RuntimeHelpersKt.newTypedValue(bodyContext, "context");
            bodyContext.getTheme().resolveAttribute(R.attr.editTextColor, bodyColor, true);
            bodyText.setTextColor(bodyColor.data);
            Context underlineContext = getContext();
            TypedValue underlineColor = RuntimeHelpersKt.newTypedValue(underlineContext, "context");
            underlineContext.getTheme().resolveAttribute(R.attr.underlineColor, underlineColor, true);
            underline.setBackgroundColor(underlineColor.data);
        }
    }
}
