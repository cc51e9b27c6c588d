/*
 * Uploads a file to S3 on one background thread that all tasks share and that is created lazily.
 * upload builds a Cognito-authenticated S3 client and a TransferUtility on the caller's thread,
 * then posts a new task to the worker. run attaches metadata, starts the transfer and registers an
 * UploadTransferListener with the observer. On a completed, cancelled or failed state, that
 * listener deletes the file, removes the transfer record and nulls transferUtility and observer.
 * It then posts a follow-up runnable to the same worker handler.
 */
package s3upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.obmevia.sightplanlib.network.s3uploads.TransferCompleteListener;

import java.io.File;

import actions.DiagnosticsHandler;

import timber.log.Timber;

/**
 * Uploads a zip file to S3 from a shared worker thread. Once the upload is complete
 * (or cancelled, or failed), the zip file is deleted by {@link UploadTransferListener}.
 */

public final class ZipUploadTask implements Runnable {

	public TransferUtility transferUtility;

	public TransferObserver observer;

	public final File file;

	public final UploadParams params;

	public DiagnosticsHandler listener;

	/**
	 * Set on the first upload call; the thread and handler are then reused and are not stopped by
	 * this class.
	 */
	public static boolean initialized = false;

	public static HandlerThread workerThread = null;

	public static Handler workerHandler = null;

	public ZipUploadTask(
			TransferUtility utility,
			File file,
			UploadParams params,
			TransferCompleteListener listener
	) {
		this.transferUtility = utility;
		this.file = file;
		this.params = params;
		// The cast throws ClassCastException if the listener is any other TransferCompleteListener
		// implementation.
		this.listener = (DiagnosticsHandler) listener;
	}

	public static void upload(Context context, File file, UploadParams params, TransferCompleteListener listener) {

		if (!ZipUploadTask.initialized) {
			ZipUploadTask.initialized = true;
			workerThread = new HandlerThread("TransferManagerWorkHandlerThread");
			workerThread.start();
			workerHandler = new Handler(workerThread.getLooper());
		}

		final Handler workerHandler = ZipUploadTask.workerHandler;

		final Context appContext = context.getApplicationContext();

		final ClientConfiguration clientConfiguration = new ClientConfiguration();
		clientConfiguration.setSocketTimeout(2 * 60000); // 2 minutes
		clientConfiguration.setMaxConnections(5);

		// Credentials come from the Cognito identity pool in params.poolId and the resolved
		// regionValue, so params needs regionValue set, as fromMap does.
		final AmazonS3Client amazonS3Client =
				new AmazonS3Client(
						new CognitoCachingCredentialsProvider(
								appContext
										.getApplicationContext()
										.getApplicationContext(),
								params.poolId,
								params.regionValue
						),
						clientConfiguration
				);

		final TransferUtility utility =
				new TransferUtility(
						amazonS3Client,
						context.getApplicationContext()
				);

		workerHandler.post(new ZipUploadTask(
				utility,
				file,
				params,
				listener
		));
	}

	@Override
	public void run() {
		// Size is logged in whole megabytes by integer division, so a 1.5 MB file logs as 1MB.
		Timber.v("Transfer manager has zip, size : [%s, %dMB]. Attempting upload.", this.file.getName(), this.file.length() / 1024 / 1024);
		final ObjectMetadata metadata = new ObjectMetadata();
		metadata.setContentType("application/zip");
		metadata.addUserMetadata("userId", this.params.userId);
		metadata.addUserMetadata("deviceId", this.params.deviceId);
		metadata.addUserMetadata("deploymentId", this.params.deploymentId);
		// The object key is uploadPath. The observer is stored so the listener can later read its
		// id to delete the transfer record.
		this.observer = this.transferUtility.upload(this.params.bucketName, this.params.uploadPath, this.file, metadata);
		this.observer.setTransferListener(new UploadTransferListener(this));
	}
}
