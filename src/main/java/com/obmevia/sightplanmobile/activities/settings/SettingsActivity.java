/*
 * Shows one settings page chosen by an intent extra key, titles the toolbar to match, and keeps
 * that title across recreation. onCreate maps six known keys to fragment classes, each paired with
 * a title string. When the key is absent or unknown, it logs an error and shows a toast. Results
 * that come back with code 200 and a snack message extra are shown as a snackbar over the page's
 * view.
 */
package com.obmevia.sightplanmobile.activities.settings;

import app.di2.AppComponentImpl;
import app.di2.CameraDispatcher;

import app.ui.ContextColorResolver;

import app.attachments.AttachmentIdParser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.datatransport.runtime.StaticHelpers;
import com.google.android.material.snackbar.Snackbar;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.DoNotDisturbFragment;
import com.obmevia.sightplanmobile.biometrics.ui.BiometricsAvailabilityChecker;
import com.obmevia.sightplanmobile.interfaces.ModalActivityResponder;

import java.util.Objects;

import timber.log.Timber;

import app.settings.AboutFragment;
import app.settings.BiometricsSettingsFragment;
import app.settings.DiagnosticsSettingsFragment;
import app.settings.GeneralSettingsFragment;
import app.settings.SettingsFragment;

/**
 * Hosts one settings page, chosen by the {@code "SETTINGS_INTENT_KEY_TO_DISPLAY"} intent extra.
 */
public class SettingsActivity extends ActionBarActivityBase
        implements ModalActivityResponder, BiometricsAvailabilityChecker {
    /**
     * Set together with the fragment in onCreate, saved in onSaveInstanceState and read back on
     * recreation; it stays null when no page was chosen.
     */
    public String title;
    /**
     * Rebuilt on every onCreate, recreation included, because it is created before the saved-state
     * check returns.
     */
    public SettingsActivityComponent component;

    /**
     * All three checks must pass; a different code, no data or no message extra leaves the screen
     * unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((data == null) || (resultCode != 200)
                || !data.hasExtra("SETTINGS_INTENT_RESULT_KEY_SNACK_MESSAGE")) {
            return;
        }

        String snackMessage = data.getStringExtra("SETTINGS_INTENT_RESULT_KEY_SNACK_MESSAGE");

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The snackbar anchors to whichever fragment currently fills settings_contents_view. If
        // there is none, or its view does not exist yet, the message is dropped.
        Fragment primaryFragment = fragmentManager.findFragmentById(R.id.settings_contents_view);
        if (primaryFragment == null) {
            return;
        }

        View primaryFragmentView = primaryFragment.getView();
        if (primaryFragmentView == null) {
            return;
        }

        ContextColorResolver.makeSnackbar(primaryFragmentView, Snackbar.LENGTH_LONG, snackMessage).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        boolean tabletLayout = sharedPreferences.getBoolean(
                "obmevia_misc_preferences_tablet_layout",
                true);
        // With the default true, the no-action-bar theme is used only when the preference is false
        // and windowWidthIsTabletCompatible is true. It is set before super.onCreate and
        // setContentView so that inflation picks it up.
        if (!tabletLayout && Device.windowWidthIsTabletCompatible()) {
            setTheme(R.style.ObmeViaTheme_NoActionBar);
        }

        super.onCreate(savedInstanceState);
        final AppComponentImpl appComponent = (AppComponentImpl) AppAccess.getAppComponent(this);
        component = new CameraDispatcher(appComponent, new AttachmentIdParser());

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.settings_actionBar);
        setSupportActionBar(toolbar);

        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            appBar.setHomeButtonEnabled(true);
            appBar.setDisplayHomeAsUpEnabled(true);
            // Tint the navigation icon with the theme's color
            Drawable navigationIcon = toolbar.getNavigationIcon();
            // Up display was just enabled, so an icon is expected; without one, this throws
            // NullPointerException.
            Objects.requireNonNull(navigationIcon);
            Context context = toolbar.getContext();
            TypedValue value = StaticHelpers.newTypedValue(context, "context");
            // value.data receives the resolved colorOnSurface, which SRC_IN paints over the icon's
            // opaque pixels.
            context.getTheme().resolveAttribute(R.attr.colorOnSurface, value, true);
            navigationIcon.setColorFilter(value.data, PorterDuff.Mode.SRC_IN);
        }

        if (savedInstanceState != null) {
            // A missing key, or a title saved as null after an error path, reads back as "", so
            // the bar shows an empty title.
            title = savedInstanceState.getString("TITLE_STRING_KEY", "");
            appBar.setTitle(title);
            // Returning skips fragment creation because the fragment manager restores the existing
            // page.
            return;
        }

        androidx.preference.PreferenceFragmentCompat targetFragment = null;

        String targetSettingsFragmentKey =
                getIntent().getStringExtra("SETTINGS_INTENT_KEY_TO_DISPLAY");
        // Null is checked before the switch, because a switch on a null string throws
        // NullPointerException.
        if (targetSettingsFragmentKey == null) {
            Timber.e("No settings fragment to display; showing error!");
            Toast.makeText(
                    this,
                    R.string.settings_intent_error_no_settings_fragment,
                    Toast.LENGTH_LONG
            ).show();
        } else {
            // Each case assigns title inside setTitle, so the title that gets saved matches the
            // one shown.
            switch (targetSettingsFragmentKey) {
                case "SETTINGS_ROOT":
                    targetFragment = new BiometricsSettingsFragment();
                    appBar.setTitle(title =
                            getResources().getString(R.string.obmevia_biometrics_settings_title));
                    break;
                case "SETTINGS_NESTED_NOTIFICATIONS":
                    targetFragment = new SettingsFragment();
                    appBar.setTitle(title =
                            getResources().getString(R.string.notifications_title));
                    break;
                case "SETTINGS_NESTED_DIAGNOSTICS":
                    targetFragment = new DiagnosticsSettingsFragment();
                    appBar.setTitle(title =
                            getResources().getString(R.string.notifications_diagnostics_settings_title));
                    break;
                case "SETTINGS_NESTED_ABOUT":
                    targetFragment =
                            new AboutFragment();
                    appBar.setTitle(title = getResources().getString(R.string.obmevia_about_settings_title));
                    break;
                case "SETTINGS_NESTED_MISC_PREFERENCES":
                    targetFragment =
                            new GeneralSettingsFragment();
                    appBar.setTitle(title =
                            getResources().getString(R.string.obmevia_misc_preferences_settings_title));
                    break;
                case "SETTINGS_NESTED_DND":
                    targetFragment =
                            new DoNotDisturbFragment();
                    appBar.setTitle(title = getResources().getString(R.string.do_not_disturb_title));
                    break;
            }
            // An unmatched key reaches here with targetFragment still null and title unset, and
            // the content area stays empty.
            if (targetFragment == null) {
                Timber.e(
                        "No settings fragment to display for key [%s]; showing error!",
                        targetSettingsFragmentKey
                );
                Toast.makeText(
                        this,
                        R.string.settings_intent_error_no_settings_fragment_for_key,
                        Toast.LENGTH_LONG
                ).show();
            } else {
                // Tagged "PreferenceFragment"; replace drops any fragment already in the
                // container.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.settings_contents_view, targetFragment, "PreferenceFragment")
                        .commit();
            }
        }
    }

    /**
     * The toolbar's up arrow acts like the back key, and returning true marks the tap as handled.
     * Other items go to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null when no page was chosen; onCreate reads that back as an empty title.
        outState.putString("TITLE_STRING_KEY", title);
    }
}
