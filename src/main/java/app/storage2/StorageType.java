package app.storage2;

public enum StorageType {
    // storage locations
    INTERNAL, EXTERNAL;
}
