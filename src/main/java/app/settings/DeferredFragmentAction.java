/*
 * Wraps the settings fragment's time zone summary refresh as a Runnable, so it can be posted and
 * run later.
 */
package app.settings;

public final class DeferredFragmentAction implements Runnable
{
    public final GeneralSettingsFragment host;
    public final int type;

    public DeferredFragmentAction(GeneralSettingsFragment host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void run() {
        this.host.updateTimeZoneSummary();
    }
}
