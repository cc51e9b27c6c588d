package spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import app.media2.TypefaceSpan;

/**
 * The custom font span of app.media2.TypefaceSpan under the name the Java views import; it applies
 * the typeface through it.
 */
public final class CustomTypefaceSpan extends MetricAffectingSpan {
    private final TypefaceSpan span;
    /** Whether styles the typeface lacks (bold, italic) are simulated; TypefaceSpan.fakeStyleEnabled. */
    public boolean enabled = true;

    public CustomTypefaceSpan(Typeface typeface) {
        this.span = new TypefaceSpan(typeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        span.fakeStyleEnabled = enabled;
        span.updateDrawState(tp);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        span.fakeStyleEnabled = enabled;
        span.updateMeasureState(paint);
    }
}
