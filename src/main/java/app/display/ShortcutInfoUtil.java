/*
 * Wraps single Android calls in static helpers: one sets a telecom Connection's properties, and
 * the rest each pass one value to a ShortcutInfo.Builder. A caller gets a fresh builder from
 * createBuilder and applies the setters it needs in any order; no helper calls build() or keeps
 * state.
 */
package app.display;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;
import android.telecom.Connection;

import java.util.Set;

public abstract class ShortcutInfoUtil {
    public static void noOp() {
    }

    // 128 (Connection.PROPERTY_SELF_MANAGED) marks the voice call's telecom connection as
    // self-managed: the app shows its own call screen.
    public static void applyDefaultConnectionProperties(Connection connection) {
        // Passing the single flag replaces whatever properties the connection had before, rather
        // than adding to them.
        connection.setConnectionProperties(128);
    }

    public static void setRank(ShortcutInfo.Builder builder, int rank) {
        builder.setRank(rank);
    }

    public static void setActivity(ShortcutInfo.Builder builder, ComponentName componentName) {
        builder.setActivity(componentName);
    }

    /**
     * The raw Set goes through unchecked; the builder expects a set of category strings.
     */
    public static void setCategories(ShortcutInfo.Builder builder, Set categories) {
        builder.setCategories(categories);
    }

    public static void setIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }

    public static void setExtras(ShortcutInfo.Builder builder, PersistableBundle extras) {
        builder.setExtras(extras);
    }

    public static void setLongLabel(ShortcutInfo.Builder builder, CharSequence charSequence) {
        builder.setLongLabel(charSequence);
    }

    /**
     * Returns a new builder on every call, tied to the given id; nothing here keeps or shares it.
     */
    public static ShortcutInfo.Builder createBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static void setDisabledMessage(ShortcutInfo.Builder builder, CharSequence disabledMessage) {
        builder.setDisabledMessage(disabledMessage);
    }
}
