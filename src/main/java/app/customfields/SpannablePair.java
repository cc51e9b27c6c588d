/*
 * Holds a title and a detail as two SpannableStringBuilder values; the references are final, but
 * the builders themselves stay mutable.
 */
package app.customfields;

import android.text.SpannableStringBuilder;

public final class SpannablePair {
    public final SpannableStringBuilder title;
    public final SpannableStringBuilder detail;

    public SpannablePair(SpannableStringBuilder title, SpannableStringBuilder detail) {
        this.title = title;
        this.detail = detail;
    }
}
