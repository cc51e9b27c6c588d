/*
 * Abstract text value that subclasses render to a CharSequence using a given Context.
 */
package app.status;

import android.content.Context;

public abstract class DisplayText {

    public abstract CharSequence forDisplay(Context context);

}
