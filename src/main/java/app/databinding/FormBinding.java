/*
 * Holds thirteen typed view references for one form layout. The subclass constructor fills them
 * once, in a fixed parameter order. They are exposed as public fields and also through getters
 * named for the roles the calling screen gives them. inflate builds the layout through
 * DataBindingUtil, which creates the concrete class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanmobile.R;

import com.obmevia.sightplanlib.util.ui.TextViewNoUnderline;

public abstract class FormBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final ImageView actionIcon;
    public final Group contentGroup;
    public final AppCompatButton primaryButton;
    public final ProgressBar progressBar;
    public final AppCompatButton secondaryButton;
    public final TextViewNoUnderline title;
    public final TextView totalCountText;
    public final EditText valueInput;
    public final TextView labelText;
    public final TextView descriptionText;
    public final TextView prefixText;
    public final Group detailsGroup;
    public final EditText description;

    static {
        DEFAULT_VALUE = 0;
    }

    public FormBinding(DataBindingComponent _bindingComponent, View _root
        , ImageView actionIcon, Group contentGroup, AppCompatButton primaryButton
        , ProgressBar progressBar, AppCompatButton secondaryButton, TextViewNoUnderline title
        , TextView totalCountText, EditText valueInput, TextView labelText, TextView descriptionText
        , TextView prefixText, Group detailsGroup, EditText description
        ) {
        // Zero observed local fields, so the subclass gets no field-change callbacks.
        super((Object) _bindingComponent, _root, 0);
        this.actionIcon = actionIcon;
        this.contentGroup = contentGroup;
        this.primaryButton = primaryButton;
        this.progressBar = progressBar;
        this.secondaryButton = secondaryButton;
        this.title = title;
        this.totalCountText = totalCountText;
        this.valueInput = valueInput;
        this.labelText = labelText;
        this.descriptionText = descriptionText;
        this.prefixText = prefixText;
        this.detailsGroup = detailsGroup;
        this.description = description;
    }

    /** Inflates the sign-in form layout and binds it through the app's DataBinderMapperImpl. */
    public static FormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the form is not added to root. If the binding mapped to this
        // layout is not a FormBinding, the assignment throws ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.authentication_fragment_layout, root, attachToRoot);
    }

    // The sign-in screen reads these views under the names of their roles there.
    public EditText getNotesField() {
        // The names cross over: getNotesField returns valueInput, while getInputField returns the
        // description field.
        return valueInput;
    }

    public EditText getInputField() {
        return description;
    }

    public TextView getHintView() {
        // Returns the descriptionText TextView, not the description EditText.
        return descriptionText;
    }

    public TextView getLabelView() {
        return labelText;
    }

    public TextView getValueView() {
        return totalCountText;
    }

    public TextView getSubtitleView() {
        return prefixText;
    }

    public TextViewNoUnderline getLoginLegalese() {
        return title;
    }

    public Group getBiometricViews() {
        // A Group, so visibility set on it applies to every view it references in the layout.
        return contentGroup;
    }

    public ProgressBar getConfirmationLoader() {
        return progressBar;
    }

    public ImageView getIconView() {
        return actionIcon;
    }
}
