package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ProgressToolbarBinding extends ViewDataBinding {
    public static final int NONE = 0;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View contentView;
    @NonNull
    public final MaterialToolbar toolbar;

    public ProgressToolbarBinding(DataBindingComponent _bindingComponent, View _root, ProgressBar progressBar, View contentView, MaterialToolbar toolbar) {
        // Zero observable fields: this layout binds no variables.
        super((Object) _bindingComponent, _root, 0);
        this.progressBar = progressBar;
        this.contentView = contentView;
        this.toolbar = toolbar;
    }

    // The duplicate asset screen reads the progress bar under this name.
    public ProgressBar getProgressIndicator() {
        return progressBar;
    }

    public static ProgressToolbarBinding inflate(android.view.LayoutInflater inflater) {
        // With a null parent and false, the root's layout params are not resolved against any
        // parent and the caller must attach the root, for example through setContentView.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.asset_duplicate_activity_layout, null, false);
    }
}
