/*
 * Zips the log directory into a cache-folder file named from a time value, the user id and the
 * device UUID, then uploads it with this object as the listener. The transfer state comes back as
 * the action result. execute stores the CacheEditor first so onTransferComplete can report on it.
 * A zip that does not appear is reported as a failure without uploading.
 */
package app.sync.jobs;

import actions.DiagnosticsHandler;

import android.content.Context;

import app.di2.AppComponentImpl;
import app.media2.AppDate;
import diskcache.CacheEditor;
import s3upload.UploadParams;
import s3upload.ZipUploadTask;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.obmevia.sightplanlib.network.s3uploads.TransferCompleteListener;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.logging.ObmeViaLoggerUtils;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

import java.io.File;
import java.util.Locale;

import timber.log.Timber;

public final class LogUploadAction extends DiagnosticsHandler implements TransferCompleteListener
{
	public CacheEditor actionContext;

	@Override
	public final void execute(CacheEditor actionContext)
	{
		// Stored before anything else because onTransferComplete reads it once the upload ends.
		this.actionContext = actionContext;
		showDiagnosticMessage(ObmeViaMobileApp.appContext.getString(R.string.dialog_start_logs_upload));

		// Missing upload parameters throw after the start message has already been shown, with no
		// result set.
		if( actionContext.written == null )
			throw new IllegalArgumentException("Unable to complete full upload action; no s3 params!");

		String logsDir = ObmeViaLoggerUtils.getLogDirectory(ObmeViaMobileApp.appContext);
		Timber.v( "Got log directory : %s", logsDir);

		showProgressMessage(ObmeViaMobileApp.appContext.getString(R.string.dialog_zip_logs));
		String activeUserID = ((AppComponentImpl) AppAccess.getAppComponent(ObmeViaMobileApp.appContext)).getDatabase().getUserCredentials().getUserId();

		Timber.v( "Attempting log zip.");

		Locale locale = Locale.ENGLISH;
		// The pieces are joined with hyphens, so time 123, user u1 and device d9 give
		// <cache>/123-u1-d9-logs.zip.
		String zipFile = ObmeViaMobileApp.appContext.getCacheDir().getAbsolutePath() + "/" +
				new AppDate().getTime() + "-" + activeUserID +
				"-" + Device.getUUID() + "-logs" + ".zip";
		// The zip call's return value is not checked; whether the file exists afterwards decides
		// success.
		com.facebook.imagepipeline.nativecode.SharedHelpers.zip(logsDir, zipFile);
		File logZip = new File(zipFile);
		if( !logZip.exists() )
		{
			Timber.e("Failed to create log zip [%s]!", zipFile);

			// uploadPath is cleared before the completion call, so the params carry no target for
			// this failed run.
			actionContext.setResult("zip_creation_failed", false);
			UploadParams params = (UploadParams)actionContext.written;
			params.uploadPath = null;
			sendCompletionCall(actionContext);
			return;
		}

		Context ctx = ObmeViaMobileApp.appContext;

		showProgressMessage(ObmeViaMobileApp.appContext.getString(R.string.dialog_upload_logs));

		UploadParams params = (UploadParams)actionContext.written;
		// Only the zip's file name, such as 123-u1-d9-logs.zip, is appended to the upload path.
		params.appendPath(logZip.getName());
		ZipUploadTask.upload(ctx, logZip, params, this);
	}

	@Override
	public final void onTransferComplete(TransferState state)
	{
		// Any state other than COMPLETED is reported as failure, with the state's name as the
		// result text.
		boolean success = state == TransferState.COMPLETED;
		actionContext.setResult(state.name(), success);
		sendCompletionCall(actionContext);
	}
}
