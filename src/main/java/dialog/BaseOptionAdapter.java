/*
 * ArrayAdapter base whose constructor passes a null context and resource id 0 to the superclass.
 */
package dialog;

import android.widget.ArrayAdapter;

public abstract class BaseOptionAdapter extends ArrayAdapter {
    public static final int NONE = 0;

    protected BaseOptionAdapter() {
        super(null, 0);
    }
}
