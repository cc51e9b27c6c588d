package app.assets.viewmodel;

import app.scan.ResumeStopAction;
import app.scan.AssetCaptureMode;

/**
 * Ordinal lookup tables for switches over {@link AssetCaptureMode} and {@link ResumeStopAction}.
 */
public abstract class ScanModeMap {
    public static final int[] $SwitchMap$scanner$ScanMode;
    public static final int[] $SwitchMap$scanner$ScanCommand;

    static {
        // Indexed by ordinal, each slot holds a case number; a slot left at 0 matches no case.
        // Catching NoSuchFieldError lets a constant absent from AssetCaptureMode leave its slot at 0
        // instead of failing class initialisation.
        int[] modes = new int[AssetCaptureMode.values().length];
        try {
            modes[AssetCaptureMode.PHOTO_SCAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modes[AssetCaptureMode.SCAN_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modes[AssetCaptureMode.PHOTO_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$scanner$ScanMode = modes;
        int[] commands = new int[ResumeStopAction.values().length];
        try {
            commands[ResumeStopAction.STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            commands[ResumeStopAction.RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$scanner$ScanCommand = commands;
    }
}
