package com.obmevia.sightplanmobile.generated.callback;

public interface OnClickListener$Listener {
        /**
         * Single click callback; sourceId identifies which element fired.
         */
        public void _internalCallbackOnClick(int sourceId);
    }
