/*
 * Two request kinds, TOKEN_FETCH and UNKNOWN. They are exposed in declaration order through an
 * entries list built once from values().
 */
package app.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TokenRequestKind {
    TOKEN_FETCH,
    UNKNOWN;

    @NotNull
    private static final EnumEntries<TokenRequestKind> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TokenRequestKind> getEntries() {
        return entries;
    }
}
