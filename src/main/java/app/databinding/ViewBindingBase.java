/*
 * Thin ViewDataBinding base that forwards its three constructor arguments unchanged to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBindingBase extends ViewDataBinding {
    public ViewBindingBase(Object component, View root, int variablesBegin) {
        super(component, root, variablesBegin);
    }
}
