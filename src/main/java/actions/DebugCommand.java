/*
 * Maps the string command names used in the model to enum constants and back: each constant stores
 * its string, getValue returns it, and typeForValue reverses the mapping.
 */
package actions;

public enum DebugCommand {
    ResetSession("reset-session"),
    ForceCrash("force-crash"),
    ForceLogout("force-logout"),
    SendUnsynced("send-unsynced"),
    SendLogs("send-logs"),
    SendFullUpload("send-full-upload"),
    UpdateDeviceNotification("update-device-notification"),
    ForceCompaction("force-compaction"),
    SendDocsByDate("send-documents-by-date"),
    /** Sends the current site's documents of the last seven days (diagnostics settings). */
    SendRecentDocs("send-recent-documents");

    /**
     * The string form of the command; typeForValue must list the same string for each constant, or
     * that constant cannot be parsed back.
     */
    private String modelValue;

    DebugCommand(String modelValue){
        this.modelValue = modelValue;
    }

    /**
     * An unknown string falls through to null, and a null argument throws NullPointerException, as
     * any switch on a null String does; for example "send-logs" gives SendLogs.
     */
    public static DebugCommand typeForValue(String value) {
        switch (value) {
            case "reset-session":
                return ResetSession;
            case "force-crash":
                return ForceCrash;
            case "force-logout":
                return ForceLogout;
            case "send-unsynced":
                return SendUnsynced;
            case "send-logs":
                return SendLogs;
            case "send-full-upload":
                return SendFullUpload;
            case "update-device-notification":
                return UpdateDeviceNotification;
            case "force-compaction":
                return ForceCompaction;
            case "send-documents-by-date":
                return SendDocsByDate;
            case "send-recent-documents":
                return SendRecentDocs;
        }
        return null;
    }

    public String getValue() {
        return modelValue;
    }
}
