package com.obmevia.sightplanmobile.generated.callback;

/**
 * Holds the OnClickListener callback interfaces.
 */
public final class OnClickListener {
    private OnClickListener() {
    }

    public interface Listener {
        /**
         * Single click callback; sourceId identifies which element fired.
         */
        public void onClick(int sourceId);
    }
}
