/*
 * Sets up the help screen. It picks a theme from a stored layout preference and installs the
 * toolbar as the action bar, with an up button whose icon is tinted to the theme's colorOnSurface.
 * On first creation only, it places a SupportSettingsFragment in the content area.
 */
package com.obmevia.sightplanmobile.activities.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.datatransport.runtime.StaticHelpers;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase;
import com.obmevia.sightplanmobile.R;

import java.util.Objects;

import app.settings.preferences.SupportSettingsFragment;

/**
 * Displays the Help page in a fragment.
 */
public class ObmeViaHelpActivity extends ActionBarActivityBase {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true, so the no-action-bar theme applies only when it has
        // been set false and windowWidthIsTabletCompatible is true.
        boolean tabletLayout = sharedPreferences.getBoolean(
                "obmevia_misc_preferences_tablet_layout",
                true);
        if (!tabletLayout && Device.windowWidthIsTabletCompatible()) {
            setTheme(R.style.ObmeViaTheme_NoActionBar);
        }

        setContentView(R.layout.activity_obmevia_help);

        Toolbar toolbar = findViewById(R.id.obmevia_help_actionBar);
        setSupportActionBar(toolbar);

        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            appBar.setHomeButtonEnabled(true);
            appBar.setDisplayHomeAsUpEnabled(true);
            // Tint the navigation icon with the theme's color
            Drawable navigationIcon = toolbar.getNavigationIcon();
            // Up display was just enabled, so an icon is expected; if the toolbar has none, this
            // throws NullPointerException.
            Objects.requireNonNull(navigationIcon);
            Context context = toolbar.getContext();
            TypedValue value = StaticHelpers.newTypedValue(context, "context");
            // With resolveRefs true, value.data holds the final color even when the attribute
            // points to a resource. SRC_IN then paints that color over the icon's shape.
            context.getTheme().resolveAttribute(R.attr.colorOnSurface, value, true);
            navigationIcon.setColorFilter(value.data, PorterDuff.Mode.SRC_IN);
        }

        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.obmevia_help_contents_view,
                        new SupportSettingsFragment(),
                        "HelpFragment"
                )
                .commit();
    }
}
