/*
 * Declares the views of a contact form layout as public final fields, so screens can reach them
 * without findViewById; it has no data variables or binding logic of its own. The constructor
 * receives every view and assigns each to exactly one field. The 4 passed to ViewDataBinding
 * reserves four local observable-field slots. Three fields are typed as other binding classes, so
 * their views are reached one level deeper, for example through inputLayout or addressGroup.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public abstract class ContactFormBinding extends ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final FetchingDraweeView avatarView;
    public final EditTextBaseBinding addressGroup;
    public final TextInputEditText addressInput;
    public final TextView addressLabel;
    public final TextInputLayout addressLayout;
    public final BottomButtonBaseBinding phoneInputGroup;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final TextView emailLabel;
    public final TextView phoneLabel;
    public final TextView labelOne;
    public final TextView labelTwo;
    /**
     * Typed as ToolbarOnlyBinding2, not a text input layout, and filled from the first view
     * argument after the root.
     */
    public final ToolbarOnlyBinding2 inputLayout;
    public final ConstraintLayout rowFive;
    public final ConstraintLayout rowFour;
    public final ConstraintLayout rowOne;
    public final ConstraintLayout rowThree;
    public final ConstraintLayout rowTwo;
    public final AppCompatRadioButton radioFour;
    public final AppCompatRadioButton radioOne;
    public final AppCompatRadioButton radioThree;
    public final AppCompatRadioButton radioTwo;

    /**
     * Parameter order does not follow field order: the toolbar binding comes first, then avatar,
     * email, phone, the three numbered radio rows, rowFour, address, and finally radioFour with
     * rowFive, so callers must pass views in exactly this sequence.
     */
    public ContactFormBinding(DataBindingComponent dataBindingComponent, View view, ToolbarOnlyBinding2 toolbarOnlyBinding2, FetchingDraweeView fetchingDraweeView, TextInputLayout textInputLayout, TextInputEditText textInputEditText, TextView textView, BottomButtonBaseBinding bottomButtonBaseBinding, TextView textView2, AppCompatRadioButton appCompatRadioButton, ConstraintLayout constraintLayout, TextView textView3, AppCompatRadioButton appCompatRadioButton2, ConstraintLayout constraintLayout2, TextView textView4, AppCompatRadioButton appCompatRadioButton3, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, TextInputLayout textInputLayout2, TextInputEditText textInputEditText2, EditTextBaseBinding editTextBaseBinding, TextView textView5, AppCompatRadioButton appCompatRadioButton4, ConstraintLayout constraintLayout5) {
        // The cast to Object selects the ViewDataBinding(Object, View, int) constructor; the last
        // argument is the local field count.
        super((Object) dataBindingComponent, view, 4);
        this.inputLayout = toolbarOnlyBinding2;
        this.avatarView = fetchingDraweeView;
        this.emailLayout = textInputLayout;
        this.emailInput = textInputEditText;
        this.emailLabel = textView;
        this.phoneInputGroup = bottomButtonBaseBinding;
        this.phoneLabel = textView2;
        this.radioOne = appCompatRadioButton;
        this.rowOne = constraintLayout;
        this.labelOne = textView3;
        this.radioTwo = appCompatRadioButton2;
        this.rowTwo = constraintLayout2;
        this.labelTwo = textView4;
        this.radioThree = appCompatRadioButton3;
        this.rowThree = constraintLayout3;
        // rowFour is the only row taken without a matching radio button or label next to it in the
        // argument list.
        this.rowFour = constraintLayout4;
        this.addressLayout = textInputLayout2;
        this.addressInput = textInputEditText2;
        this.addressGroup = editTextBaseBinding;
        this.addressLabel = textView5;
        // radioFour pairs with rowFive, not rowFour, following the argument order.
        this.radioFour = appCompatRadioButton4;
        this.rowFive = constraintLayout5;
    }
}
