/*
 * Row view for one resident's rating, showing an avatar ring, a rating image, a name, a comment
 * and a date. The @ModelView and prop annotations let Epoxy generate a model whose props feed the
 * setters. Each setter forwards its value straight to one child view.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.resident_rating;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.ModelProp;
import com.airbnb.epoxy.ModelView;
import com.airbnb.epoxy.TextProp;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.UserProfileView;

import app.ui.ringimage.RingStyle;

@ModelView
public class TaskDetailResidentRatingView extends FrameLayout {

    public UserProfileView userProfile;
    public ImageView ratingImage;
    public TextView userNameText;
    public TextView commentText;
    public TextView dateText;

    public TaskDetailResidentRatingView(Context context) {
        super(context);
    }

    public TaskDetailResidentRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskDetailResidentRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views are found only here, after XML inflation. Every setter therefore needs the view
     * to come from a layout that contains these ids; otherwise the fields stay null.
     */
    @Override public final void onFinishInflate() {
        super.onFinishInflate();

        userProfile = findViewById(R.id.userProfile);
        ratingImage = findViewById(R.id.ratingImage);
        userNameText = findViewById(R.id.userNameText);
        commentText = findViewById(R.id.commentText);
        dateText = findViewById(R.id.dateText);
    }

    @TextProp public void setDate(CharSequence text) { dateText.setText(text);}

    /**
     * A null drawable clears the rating image, as ImageView.setImageDrawable does.
     */
    @ModelProp
    public void setRatingDisplay(@Nullable Drawable drawable) { ratingImage.setImageDrawable(drawable); }

    @TextProp public void setResidentComment(CharSequence text) { commentText.setText(text);}

    /**
     * A null ring style is handed to the profile view unchanged.
     */
    @ModelProp
    public void setUserDisplay(@Nullable RingStyle ringStyle) { userProfile.setSettings(ringStyle); }

    @TextProp public void setUserName(CharSequence text) { userNameText.setText(text); }

}
