/*
 * Static helpers, each forwarding its arguments to a single Android view, rendering, text
 * classification or translation call.
 */
package app.storage;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.textclassifier.TextSelection;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationCallback;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

public abstract class ViewApiHelper {
    public static void noOp() {
    }

    public static void setRenderEffect(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }

    public static RenderEffect createNoOpRenderEffect() {
        // An offset of zero in both directions leaves the content where it was, so the effect
        // changes nothing.
        return RenderEffect.createOffsetEffect(0.0F, 0.0F);
    }

    public static void enableTextClassification(TextSelection.Request.Builder builder) {
        builder.setIncludeTextClassification(true);
    }

    public static ScrollCaptureTarget createScrollCaptureTarget(View view, Rect scrollBounds, Point offsetInWindow, ScrollCaptureCallback callback) {
        return new ScrollCaptureTarget(view, scrollBounds, offsetInWindow, callback);
    }

    public static void setTranslationText(ViewTranslationRequest.Builder builder, TranslationRequestValue translatedText) {
        // getTranslatedText reads a response value under this same "android:text" key.
        builder.setValue("android:text", translatedText);
    }

    public static ViewTranslationCallback toViewTranslationCallback(Object callback) {
        // Unchecked cast: any non-null object that is not a ViewTranslationCallback throws
        // ClassCastException, while null passes through.
        return (ViewTranslationCallback) callback;
    }

    public static TranslationResponseValue getTranslatedText(ViewTranslationResponse response) {
        return response.getValue("android:text");
    }

    public static ViewTranslationRequest.Builder createTranslationRequestBuilder(AutofillId id, long virtualViewId) {
        return new ViewTranslationRequest.Builder(id, virtualViewId);
    }
}
