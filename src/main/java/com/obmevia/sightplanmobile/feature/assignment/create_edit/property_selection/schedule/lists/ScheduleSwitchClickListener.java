package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists;

import android.view.View;

/**
 * Both kinds go to the same holder. Only kind 0 reaches handlePrimaryClick; every other value
 * falls through to handleSecondaryClick.
 */
public final class ScheduleSwitchClickListener implements View.OnClickListener {
    public final ScheduleSwitchViewHolder holder;
    public final int kind;

    public ScheduleSwitchClickListener(ScheduleSwitchViewHolder scheduleSwitchViewHolder, int i) {
        this.kind = i;
        this.holder = scheduleSwitchViewHolder;
    }

    // kind selects which handler receives the click
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ScheduleSwitchViewHolder.handlePrimaryClick(this.holder, view);
                return;
            default:
                ScheduleSwitchViewHolder.handleSecondaryClick(this.holder, view);
                return;
        }
    }
}
