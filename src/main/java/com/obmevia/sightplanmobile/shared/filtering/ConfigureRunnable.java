/*
 * Runnable bound to a filter category that calls its configureAfterInit whenever run; actionType
 * 0, 1 and every other value reach the same call, so the type changes nothing.
 */
package com.obmevia.sightplanmobile.shared.filtering;

public final class ConfigureRunnable implements Runnable {
    public final FilterCategory owner;
    public final int actionType;

    public ConfigureRunnable(FilterCategory owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public final void run() {

        switch (this.actionType) {
            case 0:
                this.owner.configureAfterInit();
                break;

            case 1:
                this.owner.configureAfterInit();
                break;

            default:
                this.owner.configureAfterInit();
                break;
        }
    }
}
