package app.tasklist;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

import ly.img.android.opengl.egl.EGLSurfaceHandler;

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
        // Kinds 0 to 3 and any unlisted kind re-enable the view. Kinds 4 to 6 pass the view to
        // other handlers instead.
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
            case 4:
                BottomAppBar.a(view);
                break;
            case 5:
                EGLSurfaceHandler.b(view);
                break;
            case 6:
                EGLSurfaceHandler.a(view);
                break;
            default:
                view.setEnabled(true);
                break;
        }
    }
}
