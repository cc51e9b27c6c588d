/*
 * SpannableString that colors its whole text with one color resource, resolved against the
 * context's theme by create.
 */
package dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.res.ResourcesCompat;

public final class ColoredText extends SpannableString {
    public static ColoredText create(Context context, String text, int colorResId) {
        int color = ResourcesCompat.getColor(context.getResources(), colorResId, context.getTheme());
        ColoredText colorText = new ColoredText(text);
        // The span covers the full text, from 0 to its length, so an empty string gets an empty
        // span.
        colorText.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
        return colorText;
    }

    public ColoredText(CharSequence text) {
        super(text);
    }
}
