/*
 * Static helpers that create Android text-classification and text-selection request builders and
 * set one StaticLayout.Builder option. Each helper forwards its arguments unchanged.
 */
package androidx.compose.foundation.text.selection;

import android.text.StaticLayout;
import android.view.textclassifier.TextClassification;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextSelection;

public abstract class Api28Calls {
    /**
     * Returns a builder that is not yet built, so the caller still sets options and calls build.
     */
    public static TextClassification.Request.Builder newClassificationRequestBuilder(CharSequence text, int start, int end) {
        return new TextClassification.Request.Builder(text, start, end);
    }

    /**
     * The two strings become part of the context that the classifier is created with.
     */
    public static TextClassificationContext.Builder newClassificationContextBuilder(String packageName, String widgetType) {
        return new TextClassificationContext.Builder(packageName, widgetType);
    }

    public static void A() {
    }

    public static void D() {
    }

    public static void s() {
    }

    /**
     * start and end are passed through without checks, as in newClassificationRequestBuilder.
     */
    public static TextSelection.Request.Builder newSelectionRequestBuilder(CharSequence text, int start, int end) {
        // Like the classification builder, the result still needs build before use.
        return new TextSelection.Request.Builder(text, start, end);
    }

    public static void setUseLineSpacingFromFallbacks(StaticLayout.Builder builder, boolean useFallbacks) {
        // Changes the builder in place and returns nothing, so callers keep using their own
        // reference.
        builder.setUseLineSpacingFromFallbacks(useFallbacks);
    }
}
