/*
 * Forwards a view tap to a generated data-binding callback and passes the fixed index, so one
 * binding can tell its clickable views apart.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanmobile.generated.callback.OnClickListener;

public final class BindingClickListener implements View.OnClickListener {

    public final ViewDataBinding binding;
    public final int index;

    public BindingClickListener(OnClickListener.Listener listener, int index) {
        // The listener must also be a ViewDataBinding, or this cast throws ClassCastException when
        // the object is constructed.
        this.binding = (ViewDataBinding) listener;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        ((OnClickListener.Listener) this.binding).onClick(this.index);
    }

}
