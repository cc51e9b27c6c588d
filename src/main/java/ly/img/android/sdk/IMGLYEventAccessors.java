/*
 * Builds a process-wide map from classes to event accessors when the class loads. On init it
 * registers font assets, forces panel classes to initialize and sets the UI theme on a settings
 * holder. The static block merges twelve accessor groups into one HashMap, reachable through two
 * public static fields. init writes to AssetConfig's FontAsset map in two batches, with
 * UiStatePanelC.init between them, and sets the theme last. initUiStatePanels is a separate entry
 * point that does not touch any settings holder.
 */
package ly.img.android.sdk;

import accessors.EventAccessorGroupA;
import accessors.EventAccessorGroupB;
import accessors.EventAccessorGroupC;
import accessors.EventAccessorGroupD;
import accessors.EventAccessorGroupE;
import accessors.EventAccessorGroupF;
import accessors.EventAccessorGroupG;
import accessors.EventAccessorGroupH;
import accessors.EventAccessorGroupI;
import accessors.EventAccessorGroupJ;
import accessors.EventAccessorGroupK;
import accessors.EventAccessorGroupL;

import java.util.HashMap;

import app.editor.panels.BrushPanelRegistry;
import app.editor.panels.ImageUtils;
import app.editor.panels.Preconditions;
import app.editor.panels.SpriteDurationPanelRegistry;
import app.editor.panels.StickerPanelRegistry;
import app.editor.panels.TextPanelRegistry;
import app.editor.panels.TransformPanelRegistry;
import app.editor.panels.UiStatePanelC;
import app.editor.panels.UiStatePanelE;
import app.util.AppHelpers;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.linker.ConfigMap;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;

public class IMGLYEventAccessors {

    /**
     * Untyped alias of typedEventWrapper; both fields are public and non-final, so reassigning
     * either one leaves the other pointing at the old map.
     */
    public static Object eventWrapper;

    /**
     * Keyed by Class and filled in the static block below; HashMap is not synchronized and keeps
     * no ordering.
     */
    public static HashMap<Class<?>, EventAccessorInterface> typedEventWrapper;

    static {
        // Both fields refer to the same map; eventWrapper is its untyped view.
        HashMap<Class<?>, EventAccessorInterface> map =
                new HashMap<Class<?>, EventAccessorInterface>();
        eventWrapper = map;
        typedEventWrapper = map;

        typedEventWrapper.putAll(EventAccessorGroupI.accessors);

        typedEventWrapper.putAll(EventAccessorGroupL.accessors);

        typedEventWrapper.putAll(EventAccessorGroupA.accessors);

        typedEventWrapper.putAll(EventAccessorGroupH.accessors);

        typedEventWrapper.putAll(EventAccessorGroupK.accessors);

        typedEventWrapper.putAll(EventAccessorGroupB.accessors);

        typedEventWrapper.putAll(EventAccessorGroupG.accessors);

        typedEventWrapper.putAll(EventAccessorGroupE.accessors);

        typedEventWrapper.putAll(EventAccessorGroupC.accessors);

        typedEventWrapper.putAll(EventAccessorGroupD.accessors);

        typedEventWrapper.putAll(EventAccessorGroupF.accessors);

        typedEventWrapper.putAll(EventAccessorGroupJ.accessors);
    }

    public static void init(Object imgly) {
        // The cast throws ClassCastException unless imgly implements SettingsHolderInterface; a
        // null imgly passes the cast and then fails on getSettingsModel.
        SettingsHolderInterface settingsHolder = (SettingsHolderInterface) imgly;
        // First font batch; each FontAsset pairs an id with a path under fonts/, and no id is
        // added twice anywhere in this method.
        ConfigMap fontAssets = settingsHolder.getSettingsModel(AssetConfig.class).getAssetMap(FontAsset.class);
        fontAssets.add(new FontAsset("imgly_font_aleo_bold", "fonts/imgly_font_aleo_bold.otf"));
        fontAssets.add(new FontAsset("imgly_font_ostrich_sans_black", "fonts/imgly_font_ostrich_sans_black.otf"));
        fontAssets.add(new FontAsset("imgly_font_amaticsc", "fonts/imgly_font_amaticsc.ttf"));
        fontAssets.add(new FontAsset("imgly_font_sancreek", "fonts/imgly_font_sancreek.ttf"));
        fontAssets.add(new FontAsset("imgly_font_kumar_one_outline", "fonts/imgly_font_kumar_one_outline.ttf"));
        fontAssets.add(new FontAsset("imgly_font_fira_sans_regular", "fonts/imgly_font_fira_sans_regular.ttf"));
        fontAssets.add(new FontAsset("imgly_font_nixie_one", "fonts/imgly_font_nixie_one.ttf"));
        fontAssets.add(new FontAsset("imgly_font_lobster", "fonts/imgly_font_lobster.otf"));
        fontAssets.add(new FontAsset("imgly_font_molle", "fonts/imgly_font_molle.ttf"));
        fontAssets.add(new FontAsset("imgly_font_ostrich_sans_bold", "fonts/imgly_font_ostrich_sans_bold.otf"));
        fontAssets.add(new FontAsset("imgly_font_oswald_semi_bold", "fonts/imgly_font_oswald_semi_bold.ttf"));
        fontAssets.add(new FontAsset("imgly_font_codystar", "fonts/imgly_font_codystar.ttf"));
        fontAssets.add(new FontAsset("imgly_font_poppins", "fonts/imgly_font_poppins.ttf"));
        fontAssets.add(new FontAsset("imgly_font_trash_hand", "fonts/imgly_font_trash_hand.ttf"));
        fontAssets.add(new FontAsset("imgly_font_archivo_black", "fonts/imgly_font_archivo_black.ttf"));
        fontAssets.add(new FontAsset("imgly_font_carter_one", "fonts/imgly_font_carter_one.ttf"));
        fontAssets.add(new FontAsset("imgly_font_krona_one", "fonts/imgly_font_krona_one.ttf"));
        fontAssets.add(new FontAsset("imgly_font_monoton", "fonts/imgly_font_monoton.ttf"));
        fontAssets.add(new FontAsset("imgly_font_notable", "fonts/imgly_font_notable.ttf"));
        fontAssets.add(new FontAsset("imgly_font_palanquin_dark_semi_bold",
                "fonts/imgly_font_palanquin_dark_semi_bold.ttf"));
        fontAssets.add(new FontAsset("imgly_font_stint_ultra_expanded", "fonts/imgly_font_stint_ultra_expanded.ttf"));
        fontAssets.add(new FontAsset("imgly_font_yeseva_one", "fonts/imgly_font_yeseva_one.ttf"));
        fontAssets.add(new FontAsset("imgly_font_vt323", "fonts/imgly_font_vt323.ttf"));
        // From here each id reuses a file already named for another id, e.g.
        // imgly_font_bernier_regular reads fonts/imgly_font_sancreek.ttf, so two ids render with
        // one file.
        fontAssets.add(new FontAsset("imgly_font_bernier_regular", "fonts/imgly_font_sancreek.ttf"));
        fontAssets.add(new FontAsset("imgly_font_cheque_regular", "fonts/imgly_font_kumar_one_outline.ttf"));
        fontAssets.add(new FontAsset("imgly_font_gagalin_regular", "fonts/imgly_font_permanent_marker.ttf"));
        fontAssets.add(new FontAsset("imgly_font_hagin_caps_thin", "fonts/imgly_font_nixie_one.ttf"));
        fontAssets.add(new FontAsset("imgly_font_nexa_script", "fonts/imgly_font_molle.ttf"));
        fontAssets.add(new FontAsset("imgly_font_perfograma", "fonts/imgly_font_codystar.ttf"));
        // Reading these fields runs the static initializers of the panel classes.
        int spriteDurationToken = SpriteDurationPanelRegistry.defaultIndex;
        int textToken = TextPanelRegistry.defaultIndex;
        int brushToken = BrushPanelRegistry.defaultIndex;
        int stickerToken = StickerPanelRegistry.defaultIndex;
        int transformToken = TransformPanelRegistry.defaultIndex;
        // Runs after the five panel registries above have been initialized and before the second
        // font batch.
        UiStatePanelC.init(settingsHolder);
        // Looks the FontAsset map up again instead of reusing fontAssets, so the second batch goes
        // to whatever map AssetConfig returns at this point.
        ConfigMap moreFontAssets = settingsHolder.getSettingsModel(AssetConfig.class).getAssetMap(FontAsset.class);
        moreFontAssets.add(new FontAsset("imgly_font_open_sans_bold", "fonts/imgly_font_open_sans_bold.ttf"));
        moreFontAssets.add(new FontAsset("imgly_font_bungee_inline", "fonts/imgly_font_bungee_inline.ttf"));
        moreFontAssets.add(new FontAsset("imgly_font_outfit_bold", "fonts/imgly_font_outfit_bold.ttf"));
        moreFontAssets.add(new FontAsset("imgly_font_lexend_bold", "fonts/imgly_font_lexend_bold.ttf"));
        moreFontAssets.add(new FontAsset("imgly_font_permanent_marker", "fonts/imgly_font_permanent_marker.ttf"));
        moreFontAssets.add(new FontAsset("imgly_font_roboto_black_italic", "fonts/imgly_font_roboto_black_italic.ttf"));
        moreFontAssets.add(new FontAsset("imgly_font_roboto_light_italic", "fonts/imgly_font_roboto_light_italic.ttf"));
        // As in the first batch, the last five ids reuse files of earlier ids, e.g.
        // imgly_font_intro_inline reads fonts/imgly_font_bungee_inline.ttf.
        moreFontAssets.add(new FontAsset("imgly_font_intro_inline", "fonts/imgly_font_bungee_inline.ttf"));
        moreFontAssets.add(new FontAsset("imgly_font_panton_black_italic_caps", "fonts/imgly_font_roboto_black_italic.ttf"));
        moreFontAssets.add(new FontAsset("imgly_font_panton_light_italic_caps", "fonts/imgly_font_roboto_light_italic.ttf"));
        moreFontAssets.add(new FontAsset("imgly_font_galano_grotesque_bold", "fonts/imgly_font_lexend_bold.ttf"));
        moreFontAssets.add(new FontAsset("imgly_font_campton_bold", "fonts/imgly_font_outfit_bold.ttf"));
        // The theme is set only after every font in both batches has been added.
        settingsHolder.getSettingsModel(UiConfigTheme.class).setTheme(R.style.Theme_Imgly);
    }

    /**
     * Makes sure the UI state panel classes are initialized.
     */
    public static void initUiStatePanels() {
        // Covers the five registries read in init plus ImageUtils, UiStatePanelC, Preconditions
        // and UiStatePanelE; no settings holder is passed, so UiStatePanelC.init is not called
        // here.
        AppHelpers.initializeClass(ImageUtils.class);
        AppHelpers.initializeClass(SpriteDurationPanelRegistry.class);
        AppHelpers.initializeClass(TextPanelRegistry.class);
        AppHelpers.initializeClass(BrushPanelRegistry.class);
        AppHelpers.initializeClass(StickerPanelRegistry.class);
        AppHelpers.initializeClass(TransformPanelRegistry.class);
        AppHelpers.initializeClass(UiStatePanelC.class);
        AppHelpers.initializeClass(Preconditions.class);
        AppHelpers.initializeClass(UiStatePanelE.class);
    }

}
