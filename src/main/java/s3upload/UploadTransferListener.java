package s3upload;

import app.status.ActionRunnable;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import timber.log.Timber;

/**
 * Simple TransferListener to delete the file and blank out the utility when the upload is
 * complete, cancelled or failed.
 */

public final class UploadTransferListener implements TransferListener {

	public final ZipUploadTask task;

	public UploadTransferListener(ZipUploadTask task) {
		this.task = task;
	}

	/**
	 * Only logs; the file cleanup runs when the state becomes FAILED.
	 */
	@Override
	public void onError(int tranferId, Exception exception) {
		Timber.v("!!! Transfer Error :: [%d]", tranferId);
		Timber.e(exception, "!!! Exception: ");
	}

	@Override
	public void onProgressChanged(int transferId, long bytesCurrent, long bytesTotal) {
		// A bytesTotal of zero prints NaN or Infinity rather than throwing, since the division is
		// in float.
		Timber.v("++++ {%d} +++ Transfer Progress :: [%d / %d] | %.2f", transferId, bytesCurrent, bytesTotal, (float) bytesCurrent / bytesTotal);
	}

	@Override
	public void onStateChanged(int transferId, TransferState transferState) {

		Timber.v("--- {%d} --- Transfer State Change : %s", transferId, transferState);

		switch (transferState) {
			// Terminal states: every one deletes the zip, drops the transfer record and notifies.
			case COMPLETED:
			case CANCELED:
			case FAILED:

				// delete zip file; a missing file counts as a failed deletion
				{
					final String filePath = this.task.file.getAbsolutePath();

					final boolean deleted = this.task.file.exists() && this.task.file.delete();
					if (!deleted) {
						Timber.e("Failed to delete file at path [%s]", filePath);
					}
					else {
						Timber.v("Deleted file at path [%s]", filePath);
					}
				}

				// tell observer everything is done
				this.task.observer.cleanTransferListener();

				// remove the record of the given transfer id from the transfer utility
				final int recordId = this.task.observer.getId();
				this.task.transferUtility.deleteTransferRecord(recordId);

				// Cleared only after the lines above have used them to clean up the transfer.
				this.task.transferUtility = null;
				this.task.observer = null;

				// The final notification runs on the shared worker thread, after cleanup is
				// finished.
				ZipUploadTask
						.workerHandler
						.post(new ActionRunnable(4, this.task, transferState));


				break;
			default:
				break;
		}
	}
}
