/*
 * Holds a bottom button's text, button colour, text colour, enabled flag and loader flag as
 * immutable fields, with value equality, a matching hash and a readable toString.
 */
package app.solsano;

public final class SimpleBottomButtonViewData {
    /**
     * isEnabled comes third and textColor fourth here, unlike the field and toString order, so
     * callers must pass arguments in this constructor's order.
     */
    public SimpleBottomButtonViewData(int buttonText, int buttonColor, boolean isEnabled, int textColor, boolean showLoader) {
        this.buttonText = buttonText;
        this.buttonColor = buttonColor;
        this.isEnabled = isEnabled;
        this.textColor = textColor;
        this.showLoader = showLoader;
    }

    public final int buttonText;
    public final int buttonColor;
    public final int textColor;
    public final boolean isEnabled;
    public final boolean showLoader;

    /** The button text resource, under the name the selection sheet reads. */
    public int getTextRes() {
        return buttonText;
    }

    /** The text colour resource, under the name the selection sheet reads. */
    public int getTextColorRes() {
        return textColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SimpleBottomButtonViewData)) {
            return false;
        }
        final SimpleBottomButtonViewData that = (SimpleBottomButtonViewData) other;
        // Compares all five fields one by one and returns false at the first difference.
        if (buttonText != that.buttonText) {
            return false;
        } else if (buttonColor != that.buttonColor) {
            return false;
        } else if (textColor != that.textColor) {
            return false;
        } else if (isEnabled != that.isEnabled) {
            return false;
        } else return showLoader == that.showLoader;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal objects hash alike. Example of the last
        // two steps: with 10 before the boolean step, isEnabled true and showLoader false give (1
        // + 10) * 31 = 341, then 341 + 0 = 341.
        int result = buttonText * 31;
        result = androidx.core.content.HashAndTextUtils.hashStep(buttonColor, result, 31);
        result = androidx.core.content.HashAndTextUtils.hashStep(textColor, result, 31);
        result = ((isEnabled ? 1 : 0) + result) * 31;
        result = (showLoader ? 1 : 0) + result;
        return result;
    }

    @Override
    public String toString() {
         // Yields, for example, SimpleBottomButtonViewData(buttonText=1, buttonColor=2,
         // textColor=3, isEnabled=true, showLoader=false).
         final StringBuilder sb = new StringBuilder();
         sb.append("SimpleBottomButtonViewData(");
         sb.append("buttonText=").append(buttonText);
         sb.append(", buttonColor=").append(buttonColor);
         sb.append(", textColor=").append(textColor);
         sb.append(", isEnabled=").append(isEnabled);
         sb.append(", showLoader=").append(showLoader);
         sb.append(')');
         return sb.toString();
    }
}
