/*
 * Callback contract that receives the final TransferState of a transfer-utility transfer.
 */
package com.obmevia.sightplanlib.network.s3uploads;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public interface TransferCompleteListener {
    void onTransferComplete(TransferState state);

}
