/*
 * Plain data holder: two settings fragments, a timestamp and three text fields, with no behaviour.
 */
package com.obmevia.sightplanlib.util.ui;

import app.settings.DiagnosticsSettingsFragment;

public final class FlashSettings {
    public DiagnosticsSettingsFragment primaryMode;
    public DiagnosticsSettingsFragment secondaryMode;
    public long timestamp;
    public String label;
    public String title;
    public String subtitle;
}
