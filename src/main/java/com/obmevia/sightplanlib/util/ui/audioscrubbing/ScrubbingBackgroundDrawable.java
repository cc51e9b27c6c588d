/*
 * RoundedCornerPosition has source retention: compilers drop it, so reflection at runtime never
 * sees it.
 */
package com.obmevia.sightplanlib.util.ui.audioscrubbing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the nested types RoundedCornerPosition.
 */
public class ScrubbingBackgroundDrawable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface RoundedCornerPosition {
    }
}
