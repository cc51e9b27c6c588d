// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-s3, not served by any registry): a
// small working replacement with the members this project calls.
package com.amazonaws.mobileconnectors.s3.transferutility;

/** Follows one transfer: its id, state and progress, handed on to the listener that is set. */
public class TransferObserver {

    private final int id;
    private volatile TransferListener listener;
    private volatile TransferState state = TransferState.WAITING;
    private volatile long bytesCurrent;
    private volatile long bytesTotal;

    TransferObserver(int id, long bytesTotal) {
        this.id = id;
        this.bytesTotal = bytesTotal;
    }

    public int getId() {
        return id;
    }

    public TransferState getState() {
        return state;
    }

    public long getBytesTransferred() {
        return bytesCurrent;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    /** Sets the listener; a state that was reached before it is handed on at once. */
    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
        if (listener != null && state != TransferState.WAITING) {
            listener.onStateChanged(id, state);
        }
    }

    public void cleanTransferListener() {
        listener = null;
    }

    void changeState(TransferState newState) {
        state = newState;
        TransferListener current = listener;
        if (current != null) {
            current.onStateChanged(id, newState);
        }
    }

    void changeProgress(long current, long total) {
        bytesCurrent = current;
        bytesTotal = total;
        TransferListener l = listener;
        if (l != null) {
            l.onProgressChanged(id, current, total);
        }
    }

    void error(Exception e) {
        TransferListener l = listener;
        if (l != null) {
            l.onError(id, e);
        }
    }
}
