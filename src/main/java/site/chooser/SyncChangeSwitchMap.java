/*
 * A fixed {1, 2} table that matches the SyncChange array SwitchMaps builds at run time.
 */
package site.chooser;

public abstract class SyncChangeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$site$chooser$SyncChange = {1, 2};
}
