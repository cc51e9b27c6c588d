package app.filetransfer;

import app.filetransfer.store.UploadStatus;

public abstract class UploadStateMapping {

    // Maps each upload status's ordinal (the steps UPLOAD_URL, S3_UPLOAD, SUCCESS_CALL and then
    // PROCESSING) to its switch case index.
    public static final int[] $SwitchMap$app$upload$UploadStep;

    static {
        // Sized from values(), so every ordinal fits. Steps not listed below keep 0, which matches
        // no case.
        int[] mapping = new int[UploadStatus.values().length];
        // A status absent from UploadStatus at run time throws NoSuchFieldError. It is skipped and its
        // slot stays 0.
        try {
            mapping[UploadStatus.UPLOAD_URL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[UploadStatus.S3_UPLOAD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[UploadStatus.SUCCESS_CALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[UploadStatus.PROCESSING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$upload$UploadStep = mapping;
    }

}
