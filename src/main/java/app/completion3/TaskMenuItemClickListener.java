/*
 * Handles the done menu item on a choices selection screen: it saves the adapter's selected
 * choices on the fragment, disables the item, then tells the edit-complete listener.
 */
package app.completion3;

import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import app.selection.ChoiceAdapter;

import java.util.Objects;

public final class TaskMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final ChoicesSelectionFragment owner;
    public TaskMenuItemClickListener(ChoicesSelectionFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ChoicesSelectionFragment owner = this.owner;
        RecyclerView.Adapter adapter = owner.choicesList.getAdapter();
        // Throws NullPointerException if the list has no adapter yet, and the adapter must be a
        // ChoiceAdapter or the cast fails.
        Objects.requireNonNull(adapter);
        owner.setSelectedChoices(((ChoiceAdapter) adapter).getSelectedChoices());
        owner.doneMenuItem.setEnabled(false);
        owner.getTaskEditCompleteListener().taskEditComplete(owner);
        // Returning true marks the click as handled.
        return true;
    }
}
