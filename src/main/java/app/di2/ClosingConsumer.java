/*
 * Resets any FilterSettingsHolder handed to it back to its defaults; other objects fail the cast.
 */
package app.di2;

import app.filtering.FilterSettingsHolder;

import java.util.function.Consumer;

public final class ClosingConsumer implements Consumer {
    @Override
    public final void accept(Object value) {
        FilterSettingsHolder filterSettingsHolder = (FilterSettingsHolder) value;
        filterSettingsHolder.resetToDefault();
    }
}
