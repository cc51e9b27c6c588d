package checks;

import app.editor.panels.Preconditions;

/**
 * The null checks of the provider factories, under the name they import; the checks themselves
 * are those of {@link Preconditions}.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /** Throws NullPointerException when value is null, else returns it. */
    public static <T> T checkNotNull(T value) {
        return Preconditions.checkNotNull(value);
    }

    /** As checkNotNull, with the message of a @Provides method that returned null. */
    public static <T> T checkProvided(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }

    /** The same check under the name the people-section factories call. */
    public static <T> T requireProvided(T value) {
        return checkProvided(value);
    }
}
