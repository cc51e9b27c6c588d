package app.filetransfer;

import app.upload.UploadStep;

public abstract class UploadStateMapping {

    // Maps each upload step's ordinal to its switch case index.
    public static final int[] $SwitchMap$app$upload$UploadStep;

    static {
        // Sized from values(), so every ordinal fits. Steps not listed below keep 0, which matches
        // no case.
        int[] mapping = new int[UploadStep.values().length];
        // A step absent from UploadStep at run time throws NoSuchFieldError. It is skipped and its
        // slot stays 0.
        try {
            mapping[UploadStep.UPLOAD_URL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[UploadStep.S3_UPLOAD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[UploadStep.SUCCESS_CALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[UploadStep.PROCESSING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$upload$UploadStep = mapping;
    }

}
