package checks;

import app.editor.panels.Preconditions;

/**
 * The checks of the hand-written dagger components; the null checks are those of
 * {@link Preconditions}.
 */
public final class ComponentChecks {

    private ComponentChecks() {
    }

    /** A module or component that the builder must have been given. */
    public static <T> void checkBuilderRequirement(T requirement, Class<T> clazz) {
        if (requirement == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T checkNotNullFromComponent(T value) {
        return Preconditions.checkNotNullFromComponent(value);
    }

    public static <T> T checkNotNullFromProvides(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }

    public static <T> T requireProvided(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }
}
