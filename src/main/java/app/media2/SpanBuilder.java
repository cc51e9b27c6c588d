package app.media2;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

	/**
	 * The text the spans go on, for callers that set the span end themselves (see setEnd).
	 */
	public final SpannableStringBuilder getTarget() {
		return text;
	}

	public final void setTarget(SpannableStringBuilder target) {
		this.text = target;
	}

	/**
	 * Where the spans end: they cover the text from 0 to here.
	 */
	public final int getEnd() {
		return length;
	}

	public final void setEnd(int end) {
		this.length = end;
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
			TypefaceSpan span = new TypefaceSpan(typeface);
			span.fakeStyleEnabled = true;
			// Text inserted at either edge stays unstyled.
			spannableStringBuilder.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	public final void applyAbsoluteSize(int size) {
		if (length == 0) {
			return;
		}
		// true means the size is in dp rather than pixels.
		text.setSpan(new AbsoluteSizeSpan(size, true), 0, length, 0);
	}

	public final void applyTextSize(int size) {
		applyAbsoluteSize(size);
	}
}
