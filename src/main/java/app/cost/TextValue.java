/*
 * Base for value types that hold a single text string, which may be null.
 */
package app.cost;

public abstract class TextValue {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}
