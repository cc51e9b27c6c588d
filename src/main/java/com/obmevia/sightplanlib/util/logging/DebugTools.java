package com.obmevia.sightplanlib.util.logging;

import android.os.Trace;

public class DebugTools {

    public static void END_TRACE() {
       /*!! let potential exceptions through !! */
        Trace.endSection();
    }

    /**
     * Pair each call with END_TRACE on the same thread.
     */
    public static void TRACE(String msg) {
       /*!! let potential exception through !! */
        Trace.beginSection(msg);
    }

}
