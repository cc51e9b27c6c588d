package app.tasklist;

import android.view.View;



/**
 * Runnable whose action is chosen by kind; most kinds re-enable the view.
 */
public final class DelayedEnableRunnable implements Runnable
{
    /**
     * FilterOpenClickListener posts kind 0 one second after disabling its view.
     */
    public final int kind;
    public final View view;

    public DelayedEnableRunnable(View view, int kind)
    {
        this.kind= kind;
        this.view = view;
    }

    @Override
    public final void run()
    {
        // Every kind re-enables the view.
        switch(kind)
        {
            case 0:
                view.setEnabled(true);
                break;
            case 1:
                view.setEnabled(true);
                break;
            case 2:
                view.setEnabled(true);
                break;
            case 3:
                view.setEnabled(true);
                break;
            // 4 to 6 were library-internal view callbacks (material's BottomAppBar, a GL surface)
            // that the app never builds; every kind now re-enables the view.
            default:
                view.setEnabled(true);
                break;
        }
    }
}
