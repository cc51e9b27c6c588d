package app.task;

import android.view.MenuItem;

/**
 * A filter screen's menu action (clear, select all): tapping the menu item runs {@link #execute()}.
 */
public abstract class Task2 implements MenuItem.OnMenuItemClickListener {

    public abstract void execute();

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        execute();
        return true;
    }
}
