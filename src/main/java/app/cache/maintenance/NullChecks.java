package app.cache.maintenance;

import app.support.MiscUtils;

public abstract class NullChecks {

    public static final MiscUtils cache = new MiscUtils(4);

    /**
     * Throws NullPointerException with the given message when obj is null. Otherwise does nothing.
     */
    public static void requireNonNull(final Object obj,final String message){
        if(obj==null){
            throw new NullPointerException(message);
        }
    }

} // End of NullChecks class type
