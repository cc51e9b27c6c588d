/*
 * Puts a given Typeface on the paint for both drawing and measuring, faking bold or italic with
 * fake-bold text or a skew when the previous style had them and the new typeface lacks them.
 */
package app.media2;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
* This class defines our custom font Span that can be injected directly into a text view
*/
public final class TypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;
    public boolean fakeStyleEnabled = true;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    public void applyTypeface(TextPaint paint) {
        final Typeface oldTypeface = paint.getTypeface();
        int oldStyle = 0;
        if(oldTypeface != null) {
            oldStyle = oldTypeface.getStyle();
        }

        // Styles the old paint had that the new typeface lacks: old BOLD_ITALIC (3) over a plain
        // typeface (0) gives 3, so both are faked.
        int need = oldStyle & ~typeface.getStyle();

        if((need & Typeface.BOLD) != 0 && fakeStyleEnabled) {
            paint.setFakeBoldText(true);
        }
        if((need & Typeface.ITALIC) != 0 && fakeStyleEnabled) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyTypeface(tp);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }
}
