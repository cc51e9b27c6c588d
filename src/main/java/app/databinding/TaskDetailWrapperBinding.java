/*
 * Abstract base that holds the included time content binding as timeContent and reserves one local
 * field slot for it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TaskDetailWrapperBinding extends ViewDataBinding {

    // binding views

    public final WebViewBinding timeContent;

    public TaskDetailWrapperBinding(DataBindingComponent _bindingComponent, @NonNull View _root,
            WebViewBinding timeContent) {

        // The count of 1 is why TaskDetailTimeBinding's onFieldChange handles id 0.
        super((Object) _bindingComponent, _root, 1);

        this.timeContent = timeContent;

    }
}
