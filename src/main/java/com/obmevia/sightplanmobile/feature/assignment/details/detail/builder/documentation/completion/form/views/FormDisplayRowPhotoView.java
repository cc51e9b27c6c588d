/*
 * Renders one photo field of a displayed form: optional header and main text, an
 * AnnotatedImageCompletionView holding the images, and an underline. Text setters show their
 * TextView only for non-null input, and the image view is shown only when the pager list has
 * entries. The theme setter recolours the header, the main text and the underline together. Child
 * views are found once inflation finishes, and the setters depend on that.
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

import imagepager.ImagePagerAdapterData;
import imagepager.ImagePagerAdapterPreviewData;

import com.airbnb.epoxy.ModelProp;
import com.airbnb.epoxy.ModelView;
import com.google.android.datatransport.runtime.RuntimeHelpersKt;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.sharedDetails.AnnotatedImageCompletionView;

import java.util.Collections;
import java.util.List;

@ModelView
public class FormDisplayRowPhotoView extends LinearLayout {
    public TextView headerText;
    public TextView mainText;
    public AnnotatedImageCompletionView imageView;
    public View underline;

    public FormDisplayRowPhotoView(@NonNull Context context) {
        super(context);
    }

    public FormDisplayRowPhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FormDisplayRowPhotoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        headerText = findViewById(R.id.form_display_row_photo_view_find_view_by_id);
        mainText = findViewById(R.id.form_display_row_photo_view_find_view_by_id_2);
        imageView = findViewById(R.id.annotated_image_completion_view);
        underline = findViewById(R.id.underline);
    }

    @ModelProp
    public void setOptionalMainText(@Nullable CharSequence text) {
        // GONE for null so the text takes no space; non-null restores visibility for a reused row.
        if (text == null) {
            mainText.setVisibility(View.GONE);
        } else {
            mainText.setVisibility(View.VISIBLE);
            mainText.setText(text);
        }
    }

    @ModelProp
    public void setFieldHeaderText(@Nullable CharSequence text) {
        if (text == null) {
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(text);
        }
    }

    @ModelProp
    public void setUnderlineVisible(boolean shouldBeVisible) {
        // GONE rather than INVISIBLE, so a hidden underline takes no space.
        underline.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Set to true to view with a dark theme, false for light theme.
     * @param useDarkSetting true iff should be dark; false for light value
     */
    @ModelProp
    public void setShouldBeDarkThemed(Boolean useDarkSetting) {
        // A null Boolean throws on unboxing, so callers must pass a value. The dark case uses
        // fixed colour resources for all three views.
        if (useDarkSetting) {
            headerText.setTextColor(ContextCompat.getColor(getContext(), R.color.spDarkGray));
            mainText.setTextColor(ContextCompat.getColor(getContext(), R.color.spWhite));
            underline.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.spDarkGray));
        } else {
            // The light case resolves three theme attributes, each with resolveRefs true so
            // references lead to a final value whose data is the colour.
            Context context = getContext();
            TypedValue hintColor = RuntimeHelpersKt.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.textHintColor, hintColor, true);
            headerText.setTextColor(hintColor.data);
            Context mainTextContext = getContext();
            TypedValue textColor = RuntimeHelpersKt.newTypedValue(mainTextContext, "context");
            mainTextContext.getTheme().resolveAttribute(R.attr.editTextColor, textColor, true);
            mainText.setTextColor(textColor.data);
            Context underlineContext = getContext();
            TypedValue underlineColor = RuntimeHelpersKt.newTypedValue(underlineContext, "context");
            underlineContext.getTheme().resolveAttribute(R.attr.underlineColor, underlineColor, true);
            underline.setBackgroundColor(underlineColor.data);
        }
    }

    @ModelProp
    public void setViewPagerData(@Nullable List<ImagePagerAdapterData> viewPagerData) {
        // Null and an empty list are treated the same: the image view is hidden and handed an
        // empty list instead of null, so it is never given null.
        if (viewPagerData == null || viewPagerData.size() == 0) {
            imageView.setVisibility(View.GONE);
            imageView.setViewPagerData(Collections.emptyList());
        } else {
            imageView.setVisibility(View.VISIBLE);
            // Any list with at least one entry, even a single image, makes the view visible.
            imageView.setViewPagerData(viewPagerData);
        }
    }

    @ModelProp
    public void setViewPagerMediaPreviewData(@Nullable ImagePagerAdapterPreviewData data) {
        // Forwarded as is, including null, with no change to visibility.
        imageView.setViewPagerMediaPreviewData(data);
    }
}
