/*
 * Static one-line wrappers over Android framework calls for Bundle and Intent parcel reads, text
 * layout, back handling, accessibility and editor bounds. Each method forwards its arguments to a
 * single framework call or cast and keeps no state. The Bundle and Intent getters return Object,
 * so callers cast the result to the class they asked for.
 */
package app.attachment.video;

import android.content.Intent;
import android.graphics.text.LineBreakConfig;
import android.os.Bundle;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.asset.BundleArgs;
import app.asset.details.BundleArgs2;
import app.asset.details.AssetLocationArgs;

import com.obmevia.sightplanlib.model.completions.VideoAttachmentMediaData;

public abstract class ApiCompat {

    /**
     * Uses the typed getParcelable overload, which returns null when the key is absent or holds
     * another class; the next two methods read the same key as different types, so the caller must
     * know which one was stored.
     */
    public static Object getBundleArgsParcel(Bundle bundle) {
        return bundle.getParcelable("bundleArgs", BundleArgs.class);
    }

    public static Object getBundleArgsAlt(Bundle bundle) {
        return bundle.getParcelable("bundleArgs", AssetLocationArgs.class);
    }

    public static Object getBundleArgsOther(Bundle bundle) {
        return bundle.getParcelable("bundleArgs", BundleArgs2.class);
    }

    public static void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static BoringLayout.Metrics isBoring(CharSequence charSequence, TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic) {
        // With null metrics a new Metrics object is allocated, and the result is null when the
        // text cannot be laid out as one simple line, so callers check it before calling
        // newBoringLayout.
        return BoringLayout.isBoring(charSequence, textPaint, textDirectionHeuristic, true, (BoringLayout.Metrics) null);
    }

    public static BoringLayout newBoringLayout(CharSequence charSequence, TextPaint textPaint, int outerWidth, Layout.Alignment alignment, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePad, boolean useFallbackLineSpacing, TextUtils.TruncateAt truncateAt, int ellipsizedWidth) {
        // The wrapper takes useFallbackLineSpacing before truncateAt, while the constructor
        // expects truncateAt and ellipsizedWidth first, so keep both orders in step when editing
        // either list.
        return new BoringLayout(charSequence, textPaint, outerWidth, alignment, spacingMult, spacingAdd, metrics, includePad, truncateAt, ellipsizedWidth, useFallbackLineSpacing);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback backCallback) {
        // Passes 1000000 as the priority, and the dispatcher calls higher-priority callbacks
        // before lower ones.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, backCallback);
    }

    public static Object getBundleArgsFromIntent(Intent intent) {
        // Reads the Intent extras rather than a Bundle and expects the BundleArgs class from
        // app.assets.viewmodel, not the one from app.asset.
        return intent.getParcelableExtra("bundleArgs", app.assets.viewmodel.BundleArgs.class);
    }

    public static AccessibilityManager.AccessibilityServicesStateChangeListener asServicesStateChangeListener(Object listener) {
        // Unchecked cast: an object of another type throws ClassCastException, and null passes
        // through.
        return (AccessibilityManager.AccessibilityServicesStateChangeListener) listener;
    }

    public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static OnBackInvokedCallback asOnBackInvokedCallback(Object mBackCallback) {
        // The same cast behavior applies: a wrong type throws ClassCastException, and null is
        // returned as null.
        return (OnBackInvokedCallback) mBackCallback;
    }

    public static Object getVideoAttachmentMediaData(Bundle bundle) {
        // Uses its own key, separate from the bundleArgs getters, and returns null when the key is
        // absent or holds another class.
        return bundle.getParcelable("ATTACHMENT_MEDIA_DATA_KEY", VideoAttachmentMediaData.class);
    }
}
