/*
 * Abstract base for a binding that exposes four TextViews and observes no fields. Its static
 * inflate builds one from the briberex_no_error layout.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FourTextBaseBinding extends ViewDataBinding  {

    public static final int DEFAULT_ID = 0;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;

    public FourTextBaseBinding(DataBindingComponent _bindingComponent, View _root
        , TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
        // 0 means no observed local fields, so no observer slots are created.
        super((Object) _bindingComponent, _root, 0);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    /** Inflates briberex_no_error (the rapid-completion list's empty row) and binds it through DataBinderMapperImpl. */
    public static FourTextBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil.inflate is generic, so the binding it returns for this layout is cast to
        // FourTextBaseBinding. Passing attachToParent false lets parent provide layout params
        // without adding the new root to it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.briberex_no_error, parent, attachToParent);
    }
}
