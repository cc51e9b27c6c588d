package app.option;

import app.ui.ContextColorResolver;

/**
 * Only these three shared instances are created here, and the class adds no state of its own.
 */
public final class Option extends ContextColorResolver {
    public static final Option first = new Option();
    public static final Option second = new Option();
    public static final Option third = new Option();
}
