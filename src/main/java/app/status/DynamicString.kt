/*
 * Wraps an optional plain string as DisplayText. Null shows as empty text, and equals and hashCode
 * depend on text alone.
 */
package app.status

import android.content.Context

class DynamicString(
	val text: String?
) : DisplayText() {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is DynamicString) return false

		if (text != other.text) return false

		return true
	}

	override fun forDisplay(context: Context): CharSequence {
		return text ?: ""
	}

	override fun hashCode(): Int {
		// Null text hashes to 0, which keeps hashCode consistent with equals.
		return text?.hashCode() ?: 0
	}

	override fun toString(): String {
		return "DynamicString(text=$text)"
	}

}
