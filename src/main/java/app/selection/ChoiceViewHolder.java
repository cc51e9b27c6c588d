/*
 * Holds the toggle button of one choice row and restyles it from a SelectionChoice's isSelected.
 * Both typefaces are loaded once per holder, so rebinding does not load fonts again.
 */
package app.selection;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanlib.model.task.selection.SelectionChoice;
import com.obmevia.sightplanmobile.R;

public final class ChoiceViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so the click listener can reach the adapter's choices, selection mode and listener.
     */
    public final ChoiceAdapter adapter;
    public final Typeface boldFont;
    public final Typeface regularFont;
    public final ToggleButton toggleButton;

    public ChoiceViewHolder(ChoiceAdapter choiceAdapter, View view) {
        super(view);
        this.adapter = choiceAdapter;
        this.toggleButton = (ToggleButton) view.findViewById(R.id.choice_view_holder_find_view_by_id);
        this.regularFont = ResourcesCompat.getFont(view.getContext(), R.font.source_emitter_font);
        this.boldFont = ResourcesCompat.getFont(view.getContext(), R.font.task_row_builder_apply_typeface);
    }

    public final void bind(SelectionChoice selectionChoice) {
        boolean selected = selectionChoice.isSelected;
        ToggleButton button = this.toggleButton;
        if (selected) {
            button.setChecked(true);
            button.setSelected(true);
            button.setTextColor(itemView.getContext().getResources().getColor(17170443));
            button.setTypeface(this.boldFont);
            return;
        }
        // Alpha is reset to full only in this branch; the selected branch leaves the button's
        // alpha as it was.
        button.setAlpha(1.0f);
        button.setTextColor(itemView.getContext().getResources().getColor(17170444));
        button.setTypeface(this.regularFont);
        button.setSelected(false);
        button.setChecked(false);
    }
}
