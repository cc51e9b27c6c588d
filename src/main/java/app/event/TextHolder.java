/*
 * Wraps one CharSequence in a final field, and nothing rejects null.
 */
package app.event;

public final class TextHolder
{
    public final CharSequence text;

    public TextHolder(CharSequence charSequence)
    {
        this.text = charSequence;
    }
}
