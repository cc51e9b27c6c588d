package app.assets.viewmodel;

import scanner.ScanCommand;
import scanner.ScanMode;

/**
 * Ordinal lookup tables for switches over {@link ScanMode} and {@link ScanCommand}.
 */
public abstract class ScanModeMap {
    public static final int[] $SwitchMap$scanner$ScanMode;
    public static final int[] $SwitchMap$scanner$ScanCommand;

    static {
        // Indexed by ordinal, each slot holds a case number; a slot left at 0 matches no case.
        // Catching NoSuchFieldError lets a constant absent from ScanMode leave its slot at 0
        // instead of failing class initialisation.
        int[] modes = new int[ScanMode.values().length];
        try {
            modes[ScanMode.PHOTO_SCAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modes[ScanMode.SCAN_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modes[ScanMode.PHOTO_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$scanner$ScanMode = modes;
        int[] commands = new int[ScanCommand.values().length];
        try {
            commands[ScanCommand.STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            commands[ScanCommand.RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$scanner$ScanCommand = commands;
    }
}
