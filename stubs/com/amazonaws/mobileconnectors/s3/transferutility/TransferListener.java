// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-s3, not served by any registry): a
// small working replacement with the members this project calls.
package com.amazonaws.mobileconnectors.s3.transferutility;

/** Told of a transfer's state, progress and errors, on the main thread. */
public interface TransferListener {
    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
