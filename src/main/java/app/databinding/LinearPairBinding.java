/*
 * Holds the two LinearLayouts of a two-choice layout, given by the subclass constructor, and lets
 * callers read them as left and right.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class LinearPairBinding extends ViewDataBinding {
    public final LinearLayout firstPair;
    public final LinearLayout secondPair;

    public LinearPairBinding(DataBindingComponent _bindingComponent, View _root
        , LinearLayout firstPair, LinearLayout secondPair
        ) {
        // No local fields are observed.
        super((Object) _bindingComponent, _root, 0);
        this.firstPair = firstPair;
        this.secondPair = secondPair;
    }

    // The bottom sheet's two choices under the names it reads them by.
    public LinearLayout getLeftContainer() {
        // firstPair is the left container and secondPair the right one.
        return firstPair;
    }

    public LinearLayout getRightContainer() {
        return secondPair;
    }
}
