package app.tasklist;

/**
 * Includes all modes that the list can be in.
 */
public enum ListMode
{
    /**
     * Stored in fragment arguments via name(), so renaming a constant changes the stored strings.
     */
    Standard,
    AnsweringServiceOnly
}
