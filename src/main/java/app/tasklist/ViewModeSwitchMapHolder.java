/*
 * Fills a table with one slot per ViewMode constant: MAP's slot holds 1, LIST's slot holds 2, and
 * every other slot stays 0.
 */
package app.tasklist;

import com.obmevia.sightplanlib.model.task.ViewMode;

// Maps ViewMode ordinals to switch case labels.
public abstract class ViewModeSwitchMapHolder
{
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$task$ViewMode = new int[ViewMode.values().length];

    /**
     * A constant missing at run time raises NoSuchFieldError, which is caught so its slot just
     * stays 0.
     */
    static
    {
        try
        {
            $SwitchMap$com$obmevia$sightplanlib$model$task$ViewMode[ViewMode.MAP.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$obmevia$sightplanlib$model$task$ViewMode[ViewMode.LIST.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
