/*
 * Displays a documentation note as text in a task detail row and lets the caller make the whole
 * row clickable. Colours switch between a fixed dark palette and the current theme's attributes.
 * Text views are looked up once inflation ends, so the setters rely on that having happened.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.epoxy.ModelProp;
import com.airbnb.epoxy.ModelView;
import com.airbnb.epoxy.TextProp;
import com.google.android.datatransport.runtime.RuntimeHelpersKt;
import com.obmevia.sightplanmobile.R;

@ModelView
public class TaskDetailNoteCompletionView extends FrameLayout {
    public TextView primaryText;
    public TextView secondaryText;

    public TaskDetailNoteCompletionView(Context context) {
        super(context);
    }

    public TaskDetailNoteCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskDetailNoteCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        primaryText = findViewById(R.id.primaryText);
        secondaryText = findViewById(R.id.secondaryText);
    }

    @TextProp
    public void setDocumentationNote(@Nullable CharSequence note) {
        // A null note is accepted and leaves the text view empty.
        primaryText.setText(note);
    }

    @ModelProp
    public void setIsDarkThemed(Boolean isDarkThemed) {
        // Unboxing a null Boolean here throws, so callers must pass true or false.
        if (isDarkThemed) {
            primaryText.setTextColor(ContextCompat.getColor(getContext(), R.color.spWhite));
            secondaryText.setTextColor(ContextCompat.getColor(getContext(), R.color.spDarkGray));
        } else {
            Context context = getContext();
            // In the light case each colour comes from a theme attribute resolved with resolveRefs
            // true, so references are followed to a final value whose data is used as the colour.
            TypedValue textColor = RuntimeHelpersKt.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.editTextColor, textColor, true);
            primaryText.setTextColor(textColor.data);
            Context hintContext = getContext();
            TypedValue hintColor = RuntimeHelpersKt.newTypedValue(hintContext, "context");
            hintContext.getTheme().resolveAttribute(R.attr.textHintColor, hintColor, true);
            secondaryText.setTextColor(hintColor.data);
        }
    }

    @ModelProp
    public void setNoteClickListener(@Nullable View.OnClickListener listener) {
        // The listener goes on the row itself, and null leaves the row with no listener.
        this.setOnClickListener(listener);
    }
}
