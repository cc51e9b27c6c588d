package app.media2;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public final class SpanBuilder {
	public SpannableStringBuilder text;
	/**
	 * Captured in setText, and every apply method does nothing while it is 0.
	 */
	public int length;
	
	public final void setText(SpannableStringBuilder text) {
		this.length = text.length();
		this.text = text;
	}
	
	public final void applyColor(int color) {
		if (length == 0) {
			return;
		}
		text.setSpan(new ForegroundColorSpan(color), 0, length, 0);
	}
	
	public final void applyTypeface(Typeface typeface) {
		if (length == 0) {
			return;
		}
		if (length != 0) {
			SpannableStringBuilder spannableStringBuilder = text;
			CustomTypefaceSpan span = new CustomTypefaceSpan(typeface);
			span.fakeStyleEnabled = true;
			// Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays unstyled.
			spannableStringBuilder.setSpan(span, 0, length, 33);
		}
	}
	
	public final void applyAbsoluteSize(int size) {
		if (length == 0) {
			return;
		}
		// true means the size is in dp rather than pixels.
		text.setSpan(new AbsoluteSizeSpan(size, true), 0, length, 0);
	}
}
