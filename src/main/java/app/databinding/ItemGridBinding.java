/*
 * Abstract base that holds the views of the task_creation_base_list_layout screen and hands them
 * out under role names. It reserves one observable local field, which BottomButtonBindingImpl uses
 * as field 0 for the included bottomButton binding. inflate goes through DataBindingUtil, so the
 * binding type that layout maps to must be this class or a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class ItemGridBinding extends ViewDataBinding {

	public static final int noId = 0;
	public final MaterialCheckBox checkBox;
	public final View divider;
	public final Group group;
	public final FrameLayout frameLayout;
	public final View view;
	public final BottomButtonBinding2 bottomButton;
	public final ConstraintLayout constraintLayout;
	public final RecyclerView recyclerView;

	public ItemGridBinding(DataBindingComponent _bindingComponent, View _root, MaterialCheckBox checkBox, View divider, Group group, FrameLayout frameLayout, View view, BottomButtonBinding2 bottomButton, ConstraintLayout constraintLayout, RecyclerView recyclerView) {
		// The 1 reserves the single local field slot that a subclass watches for bottomButton
		// changes.
		super((Object) _bindingComponent, _root, 1);
		this.checkBox = checkBox;
		this.divider = divider;
		this.group = group;
		this.frameLayout = frameLayout;
		this.view = view;
		this.bottomButton = bottomButton;
		this.constraintLayout = constraintLayout;
		this.recyclerView = recyclerView;
	}

    // Callers read these views under the names of their roles there.
    /** The group shown or hidden around the add-another row. */
    public Group getAddAnotherContainer() {
        return group;
    }

    /** The clickable "Add another" label. */
    public View getAddAnotherLabel() {
        return view;
    }

    public static ItemGridBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The generic return is typed as ItemGridBinding, so a layout mapped to a different
        // binding class fails with ClassCastException where the result is used.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_creation_base_list_layout, parent, attachToParent);
    }

    public FrameLayout getProgressOverlay() {
        return frameLayout;
    }

    public MaterialCheckBox getAddAnotherSwitch() {
        return checkBox;
    }

    /**
     * Same instance as bottomButton; its views are bound by that child binding's own
     * executeBindings, which the subclass runs on each pass.
     */
    public BottomButtonBinding2 getBottomButtons() {
        return bottomButton;
    }
}
