package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists;

import android.widget.CompoundButton;

/**
 * Change listener for the schedule switch rows' two switches, by kind: 0 the red (urgency)
 * switch, 1 the blue (advanced mode) switch, as ScheduleSwitchViewHolder's own listeners do.
 * The library's third kind (Chip's internal listener, material's own code) is not built here
 * and is left out; other kinds do nothing.
 */
public final class SwitchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public SwitchCheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Kinds 0 and 1 expect a ScheduleSwitchViewHolder target; the checked state is not
        // passed on, the listener re-reads it.
        switch (this.kind) {
            case 0:
                ((ScheduleSwitchViewHolder) this.target).getListener().onUrgencyToggled();
                return;
            case 1:
                ((ScheduleSwitchViewHolder) this.target).getListener().onAdvancedModeToggled();
                return;
            default:
                return;
        }
    }
}
