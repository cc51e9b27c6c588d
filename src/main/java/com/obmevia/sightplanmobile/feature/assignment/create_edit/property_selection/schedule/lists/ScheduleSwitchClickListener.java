package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The schedule switch row's row click, as ScheduleSwitchViewHolder's own row listeners do: kind 0
 * flips the primary (advanced mode) switch, any other value the secondary (urgency) switch.
 * Flipping fires the switch's change listener, which reports the toggle.
 */
public final class ScheduleSwitchClickListener implements View.OnClickListener {
    public final ScheduleSwitchViewHolder holder;
    public final int kind;

    public ScheduleSwitchClickListener(ScheduleSwitchViewHolder scheduleSwitchViewHolder, int i) {
        this.kind = i;
        this.holder = scheduleSwitchViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                flip(this.holder.getBinding().primarySwitch);
                return;
            default:
                flip(this.holder.getBinding().secondarySwitch);
                return;
        }
    }

    private static void flip(CompoundButton button) {
        button.setChecked(!button.isChecked());
    }
}
