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

/**
 * Form row with a header, body text with an optional currency sign before it, and an underline.
 */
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
    public void setBodyText(@Nullable CharSequence str) {
        // Null hides the body with GONE. Non-null re-shows it, because recycled rows may have
        // hidden it.
        if (str == null) {
            bodyText.setVisibility(View.GONE);
        } else {
            bodyText.setVisibility(View.VISIBLE);
            bodyText.setText(str);
        }
    }

    @ModelProp
    public void setCurrencySymbol(@Nullable CharSequence str) {
        // The currency sign is hidden independently of the body, so a body can show without a
        // sign.
        if (str == null) {
            currencyText.setVisibility(View.GONE);
        } else {
            currencyText.setVisibility(View.VISIBLE);
            currencyText.setText(str);
        }
    }

    @ModelProp
    public void setFieldHeaderText(@Nullable CharSequence str) {
        if (str == null) {
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(str);
        }
    }

    @ModelProp
    public void setMaxLines(int maxLines) {
        // Limits only the body text. Header and currency keep their own settings.
        bodyText.setMaxLines(maxLines);
    }

    /**
     * Set to true to view with a dark theme, false for light theme.
     * @param useDarkSetting true iff should be dark; false for light value
     */
    @ModelProp
    public void setShouldBeDarkThemed(Boolean useDarkSetting) {
        if (useDarkSetting) {
            headerText.setTextColor(ContextCompat.getColor(getContext(), R.color.spDarkGray));
            bodyText.setTextColor(ContextCompat.getColor(getContext(), R.color.spWhite));
            underline.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.spDarkGray));
        } else {
            Context context = getContext();
            TypedValue value = RuntimeHelpersKt.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.textHintColor, value, true);
            headerText.setTextColor(value.data);
            Context context1 = getContext();
            TypedValue value1 = RuntimeHelpersKt.newTypedValue(context1, "context");
            context1.getTheme().resolveAttribute(R.attr.editTextColor, value1, true);
            bodyText.setTextColor(value1.data);
            // The underline colour comes from the theme attribute, so it follows the light theme.
            Context context2 = getContext();
            TypedValue value2 = RuntimeHelpersKt.newTypedValue(context2, "context");
            context2.getTheme().resolveAttribute(R.attr.underlineColor, value2, true);
            underline.setBackgroundColor(value2.data);
        }
    }
}
