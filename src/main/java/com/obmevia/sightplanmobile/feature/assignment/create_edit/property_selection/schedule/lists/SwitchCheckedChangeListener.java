package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * One listener class serves three kinds of target. kind decides how target is cast, so a kind
 * paired with the wrong target type throws ClassCastException on the first toggle.
 */
public final class SwitchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public SwitchCheckedChangeListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // kind selects which handler receives the event
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Kinds 0 and 1 expect a ScheduleSwitchViewHolder target. Every other value, negative ones
        // included, expects a Chip.
        switch (this.kind) {
            case 0:
                ScheduleSwitchViewHolder.handleNestedCheckedChange((ScheduleSwitchViewHolder) this.target, compoundButton, z);
                return;
            case 1:
                ScheduleSwitchViewHolder.handleCheckedChange((ScheduleSwitchViewHolder) this.target, compoundButton, z);
                return;
            default:
                Chip.a((Chip) this.target, compoundButton, z);
                return;
        }
    }
}
