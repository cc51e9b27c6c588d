/*
 * Handles a click on a choice's toggle button. It copies the button's new checked state into the
 * SelectionChoice, restyles the row, and notifies both the adapter and the selection listener. In
 * single-selection mode it also clears every other choice.
 */
package app.selection;

import android.view.View;
import android.widget.ToggleButton;

import com.obmevia.sightplanlib.model.task.selection.SelectionChoice;
import com.obmevia.sightplanmobile.adapters.TaskChoicesSelectionAdapter;

import java.util.Iterator;

public final class SelectionClickListener implements View.OnClickListener {
    public final ChoiceViewHolder holder;
    public final SelectionChoice choice;
    public final int position;

    public SelectionClickListener(ChoiceViewHolder choiceViewHolder, SelectionChoice selectionChoice, int position) {
        this.holder = choiceViewHolder;
        this.choice = selectionChoice;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ChoiceViewHolder choiceViewHolder = this.holder;
        choiceViewHolder.getClass();
        // ToggleButton flips its checked state before it calls click listeners, so this is the
        // state after the click.
        boolean isChecked = ((ToggleButton) view).isChecked();
        SelectionChoice selectionChoice = this.choice;
        selectionChoice.isSelected = isChecked;
        choiceViewHolder.bind(selectionChoice);
        ChoiceAdapter choiceAdapter = choiceViewHolder.adapter;
        choiceAdapter.notifyItemChanged(this.position, selectionChoice);
        ((TaskChoicesSelectionAdapter.SelectionMadeListener) choiceAdapter.listener.get()).onSelectionMade(!choiceAdapter.getSelectedChoices().isEmpty());
        if (!choiceAdapter.allowMultiple) {
            // Single selection: clear every other choice
            Iterator it = choiceAdapter.choices.iterator();
            while (it.hasNext()) {
                SelectionChoice otherChoice = (SelectionChoice) it.next();
                if (otherChoice != selectionChoice) {
                    otherChoice.isSelected = false;
                }
            }
            // A full refresh is needed because any of the other rows may have changed.
            choiceAdapter.notifyDataSetChanged();
        }
    }
}
