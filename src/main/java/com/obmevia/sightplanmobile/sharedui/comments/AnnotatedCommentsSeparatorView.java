/*
 * Epoxy view that shows one line of text from its dateTime prop. The TextView is found in
 * onFinishInflate, so setDateTime must run after inflation from a layout that contains
 * dateTimeView. Otherwise it throws NullPointerException on the still-null field.
 */
package com.obmevia.sightplanmobile.sharedui.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.ModelProp;
import com.airbnb.epoxy.ModelView;
import com.obmevia.sightplanmobile.R;

@ModelView
public class AnnotatedCommentsSeparatorView extends LinearLayout {

    public AnnotatedCommentsSeparatorView(Context context) {
        super(context);
    }

    public AnnotatedCommentsSeparatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnnotatedCommentsSeparatorView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextView dateTimeView;

    @ModelProp
    public void setDateTime(CharSequence dateTime) {
        dateTimeView.setText(dateTime);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        dateTimeView = findViewById(R.id.dateTimeView);
    }
}
