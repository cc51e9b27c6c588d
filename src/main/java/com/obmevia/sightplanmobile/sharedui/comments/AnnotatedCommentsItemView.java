/*
 * Epoxy row view for one comment: each model prop writes to one child view, showing a profile
 * image, a user name, an extra image, a date and the message, and a row tap goes to the given
 * listener. The child views are looked up in onFinishInflate, so the view must be inflated from a
 * layout holding those ids before the setters run. Until then the fields are null, and the setters
 * that touch them throw NullPointerException.
 */
package com.obmevia.sightplanmobile.sharedui.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.media2.AppDate;

import com.airbnb.epoxy.ModelProp;
import com.airbnb.epoxy.ModelView;
import com.airbnb.epoxy.TextProp;
import app.remotefetch.ImageRequestBuilder;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.UserProfileView;

import app.ui.ringimage.RingStyle;

@ModelView
public class AnnotatedCommentsItemView extends ConstraintLayout {

    public AnnotatedCommentsItemView(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
    }

    public AnnotatedCommentsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
    }

    public AnnotatedCommentsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
    }

    /**
     * Null until onFinishInflate assigns them from the inflated layout.
     */
    public UserProfileView userProfileView;
    public TextView userNameView;
    public FetchingDraweeView residentView;
    public TextView dateView;
    public TextView messageView;

    @ModelProp
    public void setCanChangeVisibility(boolean canChangeVisibility) {
        // GONE rather than INVISIBLE, so a hidden image takes no room in the layout.
        residentView.setVisibility(canChangeVisibility ? VISIBLE : GONE);
    }

    @ModelProp
    public void setUserImage(RingStyle ringStyle) {
        userProfileView.setSettings(ringStyle);
    }

    @TextProp
    public void setUserName(CharSequence userName) {
        userNameView.setText(userName);
    }

    @ModelProp
    public void setResidentVisibilityParams(ImageRequestBuilder resident) {
        // The request is applied whatever the visibility prop says, so it is also applied while
        // the view is GONE.
        residentView.applyAttachment(resident);
    }

    @TextProp
    public void setDate(CharSequence date) {
        dateView.setText(date);
    }

    @ModelProp
    public void setSourceDate(AppDate date) { }

    @TextProp
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    @ModelProp
    public void setRowTappedCallback(@Nullable OnClickListener listener) {
        // A null listener removes any earlier click handler, so a recycled row does not keep an
        // old one.
        setOnClickListener(listener);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // findViewById returns null for an id missing from the layout, and that null would reach
        // the setters.
        userProfileView = findViewById(R.id.userProfileView);
        userNameView = findViewById(R.id.userNameView);
        residentView = findViewById(R.id.residentView);
        dateView = findViewById(R.id.dateView);
        messageView = findViewById(R.id.messageView);
    }

}
