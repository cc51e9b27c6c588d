/*
 * Shows a list of SelectionChoice items as toggle buttons in a RecyclerView and keeps the selected
 * state on the choice objects rather than on the views. onCreateViewHolder gives each
 * ChoiceViewHolder a reference to this adapter, and onBindViewHolder styles the button and
 * attaches a SelectionClickListener. That listener writes the choice's isSelected, rebinds the
 * row, and reads allowMultiple, choices and listener back from here. measureContentHeight lets
 * ExpandedListView size the list to fit all rows.
 */
package app.selection;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanlib.model.task.selection.SelectionChoice;
import com.obmevia.sightplanlib.util.ui.ExpandedListView;

import com.obmevia.sightplanmobile.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChoiceAdapter extends RecyclerView.Adapter implements ExpandedListView.ExpandedListMeasure {
    /**
     * When false, a click clears every other choice, which gives single selection.
     */
    public boolean allowMultiple;
    /**
     * Holds SelectionChoice objects whose indexes are the adapter positions; clicks and
     * selectChoices change these same objects.
     */
    public ArrayList choices;
    /**
     * Expected to point to a TaskChoicesSelectionAdapter.SelectionMadeListener, which
     * SelectionClickListener casts and calls after each click.
     */
    public WeakReference listener;

    @Override
    public final int measureContentHeight(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        ArrayList arrayList = this.choices;
        // An empty list measures as zero without inflating a row.
        if (arrayList.size() == 0) {
            return 0;
        }
        // Every row uses the same layout, so one measured row is counted once per choice
        View itemView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.choice_adapter_inflate, recyclerView, false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        int height = 0;
        for (int index = 0; index < arrayList.size(); index++) {
            linearLayoutManager.measureChildWithMargins(itemView, 0, 0);
            // The same view is measured each time, so each choice adds the same amount: three
            // choices with a decorated height of 40 pixels and margins of 4 and 4 give 144.
            height += linearLayoutManager.getDecoratedMeasuredHeight(itemView) + layoutParams.topMargin + layoutParams.bottomMargin;
        }
        return height;
    }

    /**
     * Returns a new list of the choices whose isSelected is set, in list order; it is empty when
     * none are set.
     */
    public final ArrayList getSelectedChoices() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.choices.iterator();
        while (it.hasNext()) {
            SelectionChoice selectionChoice = (SelectionChoice) it.next();
            if (selectionChoice.isSelected) {
                arrayList.add(selectionChoice);
            }
        }
        return arrayList;
    }

    /**
     * Marks as selected each of this adapter's choices whose choiceId equals that of a choice in
     * the given list. It only sets the flag and never clears it, and it notifies no observers, so
     * bound rows keep their look until they are rebound.
     */
    public final void selectChoices(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            SelectionChoice selectionChoice = (SelectionChoice) it.next();
            Iterator choiceIterator = this.choices.iterator();
            while (choiceIterator.hasNext()) {
                SelectionChoice ownChoice = (SelectionChoice) choiceIterator.next();
                if (selectionChoice.choiceId.equals(ownChoice.choiceId)) {
                    ownChoice.isSelected = true;
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.choices.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) viewHolder;
        SelectionChoice selectionChoice = (SelectionChoice) this.choices.get(position);
        choiceViewHolder.getClass();
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Calling mutate on each drawable loaded from the shared resource gives it its own state,
        // so setting its color does not change other instances of that resource.
        stateListDrawable.mutate();
        GradientDrawable gradientDrawable = (GradientDrawable) ResourcesCompat.getDrawable(choiceViewHolder.itemView.getContext().getResources(), R.drawable.choice_adapter, choiceViewHolder.itemView.getContext().getTheme());
        gradientDrawable.mutate();
        gradientDrawable.setColor(choiceViewHolder.itemView.getContext().getResources().getColor(R.color.choice_adapter));
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable);
        GradientDrawable gradientDrawable2 = (GradientDrawable) ResourcesCompat.getDrawable(choiceViewHolder.itemView.getContext().getResources(), R.drawable.choice_adapter, choiceViewHolder.itemView.getContext().getTheme());
        gradientDrawable2.mutate();
        gradientDrawable2.setColor(choiceViewHolder.itemView.getContext().getResources().getColor(R.color.dispatch_runnable));
        stateListDrawable.addState(new int[]{16842912}, gradientDrawable2);
        GradientDrawable gradientDrawable3 = (GradientDrawable) ResourcesCompat.getDrawable(choiceViewHolder.itemView.getContext().getResources(), R.drawable.choice_adapter, choiceViewHolder.itemView.getContext().getTheme());
        gradientDrawable3.mutate();
        gradientDrawable3.setColor(choiceViewHolder.itemView.getContext().getResources().getColor(R.color.choice_adapter_2));
        stateListDrawable.addState(new int[]{16842913}, gradientDrawable3);
        GradientDrawable gradientDrawable4 = (GradientDrawable) ResourcesCompat.getDrawable(choiceViewHolder.itemView.getContext().getResources(), R.drawable.choice_adapter, choiceViewHolder.itemView.getContext().getTheme());
        gradientDrawable4.mutate();
        gradientDrawable4.setColor(choiceViewHolder.itemView.getContext().getResources().getColor(17170443));
        // StateListDrawable uses the first entry whose state matches, so the wildcard entry added
        // last applies only when none of the three earlier states match.
        stateListDrawable.addState(StateSet.WILD_CARD, gradientDrawable4);
        ToggleButton button = choiceViewHolder.toggleButton;
        button.setBackground(stateListDrawable);
        // Giving the same label for on and off stops ToggleButton from swapping the text when it
        // is toggled.
        button.setText(selectionChoice.displayName());
        button.setTextOn(selectionChoice.displayName());
        button.setTextOff(selectionChoice.displayName());
        choiceViewHolder.bind(selectionChoice);
        button.setTag(selectionChoice);
        // The position is captured at bind time; the click listener later passes it to
        // notifyItemChanged.
        button.setOnClickListener(new SelectionClickListener(choiceViewHolder, selectionChoice, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChoiceViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.choice_adapter_inflate, viewGroup, false));
    }
}
