package app.cache.maintenance;

import app.support.MiscUtils;

public abstract class NullChecks {

    public static final MiscUtils cache = new MiscUtils(4);

    /**
     * Throws NullPointerException with the given message when value is null. Otherwise does nothing.
     */
    public static void requireNonNull(final Object value,final String message){
        if(value==null){
            throw new NullPointerException(message);
        }
    }

} // End of NullChecks class type
