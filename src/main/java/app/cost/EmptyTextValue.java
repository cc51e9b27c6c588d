/*
 * TextValue subclass whose shared EMPTY instance holds null text.
 */
package app.cost;

public final class EmptyTextValue extends TextValue {

    public static final EmptyTextValue EMPTY = new EmptyTextValue(null);

    public EmptyTextValue(String text) {
        super(text);
    }
}
