/*
 * TextValue subclass whose shared BLANK instance holds null text.
 */
package app.cost;

public final class BlankTextValue extends TextValue {

    public static final BlankTextValue BLANK = new BlankTextValue(null);

    public BlankTextValue(String text) {
        super(text);
    }
}
