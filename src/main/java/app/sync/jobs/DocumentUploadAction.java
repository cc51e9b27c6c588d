/*
 * Runs one of three diagnostic uploads chosen by mode. The first exports location query rows to a
 * temporary cache folder, along with attachment copies, replicator id lists and a manifest. The
 * second exports the same query rows without those extras. The third uploads the whole local
 * database directory. Each path writes files, zips them and passes the zip to ZipUploadTask.upload
 * with this object as the listener. onTransferComplete then turns the transfer state into a result
 * on the stored CacheEditor and sends the completion call, so actionContext must be set before any
 * upload starts; the parameters travel as the UploadParams held in the CacheEditor's written
 * field.
 */
package app.sync.jobs;

import actions.DiagnosticsHandler;

import android.content.Context;

import app.di2.AppComponentImpl;
import app.di2.AppSession;
import app.database2.DatabaseManager;
import app.database2.UserDatabaseManager;
import app.files2.ObmeViaUtils;
import app.media2.AttachmentStorage;
import app.network2.AssetFeatureMetricsPayloadGenerator;
import app.sync.StorageComponentImpl;
import app.sync.SyncHandler;
import app.text.StringUtils;
import diskcache.CacheEditor;
import query.location.LocationQueryBuilder;
import app.network.ReplicationListener;
import s3upload.UploadParams;
import s3upload.ZipUploadTask;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.d_2;
import com.couchbase.lite.j;
import com.obmevia.sightplanlib.network.s3uploads.TransferCompleteListener;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import timber.log.Timber;

/**
 * Uploads documents, unsynced documents or the database to the s3 bucket
 *
 */
public final class DocumentUploadAction extends DiagnosticsHandler implements TransferCompleteListener
{
	/**
	 * Held so that onTransferComplete, which receives only the transfer state, can report on the
	 * same context; every mode assigns it before starting an upload.
	 */
	public CacheEditor actionContext;

	public final static AssetFeatureMetricsPayloadGenerator sharedLockFirst = new AssetFeatureMetricsPayloadGenerator();
	public final static AssetFeatureMetricsPayloadGenerator sharedLockSecond = new AssetFeatureMetricsPayloadGenerator();

	// 0: documents by date, 1: unsynced documents, other: zipped database
	public final int mode;

	public DocumentUploadAction(int mode) {
		this.mode = mode;
	}

	@Override
	public final void execute(CacheEditor actionContext)
	{
		// Mode is fixed at construction, so execute and onTransferComplete take matching branches
		// for one instance.
		switch(mode) {
			case 0: {
				// Any exception from the export, including CouchbaseLiteException, becomes a
				// failed unknown_io_exception result followed by the completion call, so the
				// caller still hears back.
				try {
					showDiagnosticMessage(ObmeViaMobileApp.appContext.getString(R.string.dialog_start_docs_upload));
					uploadDocuments(actionContext);
				} catch (Exception e) {
					Timber.e(e, "Failed to perform Send Docs By Date Debug Action");
					actionContext.setResult("unknown_io_exception", false);
					sendCompletionCall(actionContext);
				}
			}
				break;
			case 1: {
				this.actionContext = actionContext;
				try {
					// In this mode an exception is only logged; no result is set and no completion
					// call is made from here.
					uploadUnsyncedDocuments(actionContext);
				} catch(Exception e) {
					Timber.e(e, "Failed to send unsynced docs.");
				}
			}
			break;
			default: {
				this.actionContext = actionContext;
				// The upload parameters are required before any file work starts; without them
				// execute throws instead of reporting a result.
				if( actionContext.written == null )
					throw new IllegalArgumentException("Unable to complete full upload action; no s3 params!");

				Context context = ObmeViaMobileApp.appContext;
				String root = context.getFilesDir().getAbsolutePath();
				Timber.v( "Building db path.");
				// Couchbase Lite keeps a database as a directory named after it with a .cblite2
				// suffix; for a database named main the pieces give <files>/main.cblite2.
				String dbPath = androidx.core.content.HashAndTextUtils.join(root, "/", DatabaseManager.getInstance().database.getName(), ".cblite2");
				Timber.v( "Path is %s", dbPath);

				File dbDir = new File(dbPath);
				// A missing directory, or a zip that did not appear, ends the action with a log
				// line only; neither sets a result nor sends the completion call.
				if( !dbDir.exists() )
				{
					Timber.e( "Failed to find cblite directory.");
					return;
				}
				Timber.v( "Creating zip...");
				// The zip sits beside the directory, for example <files>/main.cblite2.zip, and
				// only its file name main.cblite2.zip is appended to the upload path.
				String zipFile = dbPath + ".zip";
				com.facebook.imagepipeline.nativecode.SharedHelpers.zip(dbPath, zipFile);
				File uploadZip = new File(zipFile);
				if (!uploadZip.exists()) {
					Timber.e("Failed to create cblite zip!");
					return;
				}
				String path = uploadZip.getName();
				UploadParams params = (UploadParams) actionContext.written;
				params.appendPath(path);
				// The outcome arrives through onTransferComplete on this instance, which passes
				// itself as the listener.
				ZipUploadTask.upload(context, uploadZip, params, this);
				break;
			}
		}
	}

	/**
	 * Deletes depth first, children before their directory, because File.delete removes a
	 * directory only once it is empty. listFiles returns null for a non-directory or on an I/O
	 * error, and that case is skipped. The boolean from delete is ignored, so leftover files go
	 * unreported.
	 */
	public static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			if (listFiles != null) {
				for (File child : listFiles) {
					deleteRecursively(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * Only TransferState.COMPLETED counts as success; any other state still ends the action, with
	 * its enum name, such as FAILED or CANCELED, as the result text.
	 */
	@Override
	public final void onTransferComplete(TransferState state) {

		switch(mode) {

			// The whole spTemporaryJsonStore tree is removed before the result is reported,
			// including every export folder and zip under it, not only this run's.
			case 0: {
				// delete the temp folder
				Context context = ObmeViaMobileApp.appContext;
				File baseDirectory = context.getCacheDir();
				String dataRoot = "/spTemporaryJsonStore";
				File fullDirectory = new File(baseDirectory.getAbsolutePath() + dataRoot);

				deleteRecursively(fullDirectory);

				boolean success = state == TransferState.COMPLETED;
				actionContext.setResult(state.name(), success);
				sendCompletionCall(actionContext);
			}
			break;
			case 1: {
				boolean success = state == TransferState.COMPLETED;
				actionContext.setResult(state.name(), success);
				sendCompletionCall(actionContext);
			}
				break;
			default: {
				boolean success = state == TransferState.COMPLETED;
				actionContext.setResult(state.name(), success);
				sendCompletionCall(actionContext);
			}
		}
	}

	/**
	 * Exports rows of a location query for the params' time range and local path into a fresh
	 * cache folder. It adds attachment copies, a list of pending replicator ids and a manifest of
	 * exported ids, then zips the folder and starts the upload. Zip failures are reported with a
	 * result and a completion call. The temp folder is removed only later, by onTransferComplete.
	 */
	public void uploadDocuments(CacheEditor actionContext) throws CouchbaseLiteException {
		this.actionContext = actionContext;

		// The user database is opened before querying, while the query itself runs on
		// DatabaseManager's database.
		UserDatabaseManager db = (UserDatabaseManager) ((StorageComponentImpl) AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext)).appDatabaseProvider.get();
		db.openDatabase();

		LocationQueryBuilder queryBuilder = new LocationQueryBuilder(DatabaseManager.getInstance().database);
		UploadParams params = (UploadParams) actionContext.written;
		d_2 results = queryBuilder.queryLocations(params.startTime, params.endTime, params.localPath);

		String userId = ((AppComponentImpl) AppAccess.getAppComponent(ObmeViaMobileApp.appContext)).getDatabase().getUserCredentials().getUserId();
		File baseDirectory = ObmeViaMobileApp.appContext.getCacheDir();
		// Components are joined with underscores only between them, so 123, u1 and d9 give
		// /spTemporaryJsonStore/123_u1_d9; the millisecond time separates runs made in different
		// milliseconds.
		Object[] pathComponents = new Object[] { System.currentTimeMillis(), userId, Device.getUUID() };
		StringBuilder pathBuilder = new StringBuilder("/spTemporaryJsonStore/");
		for (int i = 0; i < pathComponents.length; ++i) {
			pathBuilder.append(pathComponents[i]);
			if (i != pathComponents.length - 1) {
				pathBuilder.append("_");
			}
		}

		String dataRoot = pathBuilder.toString();

		File saveDirectory = new File(baseDirectory.getAbsolutePath() + dataRoot);
		// exists ends true if the folder was already there or if mkdirs created it, along with any
		// missing parents.
		boolean exists = saveDirectory.exists();
		if (!exists)
			exists = saveDirectory.mkdirs();

		if (!exists) {
			Timber.e("Failed to create temporary json store. We can't write anything.");
			saveDirectory = null;
		}

		String jsonStoreDir = saveDirectory.getAbsolutePath();
		Iterable resultIterable = results.execute();
		HashSet<String> exportedIds = new HashSet<>();
		// The same exportedIds set is handed to RowExporter and later read for the manifest, so
		// the manifest lists whatever the set holds after forEach, without duplicates and in no
		// fixed order.
		RowExporter rowExporter = new RowExporter(this, exportedIds, jsonStoreDir);
		resultIterable.forEach(rowExporter);

		AttachmentStorage storage = AttachmentStorage.instance;
		String attachDir = StringUtils.joinThree(storage.getInternalDir().getAbsolutePath(), File.separator, "attachments");
		File attachJsonsStoreDir = new File(attachDir);
		List<File> files;
		// A missing attachments folder, a null listing or a SecurityException all fall back to an
		// empty list, so the export goes on without attachments; the security case is also logged
		// as a non-fatal exception.
		if (!attachJsonsStoreDir.exists()) {
			files = CollectionsKt.emptyList();
		} else {
			try {
				File[] listedFiles = attachJsonsStoreDir.listFiles();
				if (listedFiles != null) {
					files = ArraysKt.toList(listedFiles);
				} else {
					files = CollectionsKt.emptyList();
				}
			} catch (SecurityException e) {
				SPNonFatalExceptionLogger.Companion.logException(e);
				files = CollectionsKt.emptyList();
			}
		}
		// copy the attachments next to the exported documents
		for (File attachment : files) {
			// Copies land flat in the export folder under their own names; a failed copy is logged
			// and skipped.
			String path = StringUtils.joinThree(jsonStoreDir, "/", attachment.getName());
			File outputFile = new File(path);
			boolean success = ObmeViaUtils.copyFile(attachment.getAbsolutePath(), outputFile.getAbsolutePath());
			if (!success)
				Timber.e("Failed to copy file: \n[%s] \n[%s]", attachment.getAbsolutePath(), outputFile.getAbsolutePath());
		}

		StorageComponentImpl storageComponent = ((StorageComponentImpl) AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext));

		SyncHandler sync = storageComponent.getCurrentUserRepository();

			final StringBuilder builder = new StringBuilder("Unsynchronized document IDs\n[PUSH REPLICATOR]\n");

			// Each section falls back to its "-- No pending ... [null set]" line when the holder
			// or its replicator is null or reading the set throws; otherwise each id goes on its
			// own line.
			ReplicationListener pushReplication = sync.getPushReplicationHolder();
			Set<String> pendingPushDocs = null;
			if (pushReplication != null) {
				j pushReplicator = pushReplication.replicator;
				if (pushReplicator != null) {
					try {
						pendingPushDocs = pushReplicator.B();
					} catch (CouchbaseLiteException e) {
						Timber.e(e, "Failed to obtain pending documents");
					}
				}
			}
			if (pendingPushDocs != null) {
				// Pending push docs
				for (String id : pendingPushDocs) {
					builder.append(id).append('\n');
				}
			} else {
				builder.append("-- No pending push docs [null set]");
			}

			builder.append("\n[PULL REPLICATOR]\n");
			ReplicationListener pullReplication = storageComponent.getCurrentUserRepository()
					.getPullReplicationHolder();
			Set<String> pendingPullDocs = null;
			if (pullReplication != null) {
				j pullReplicator = pullReplication.replicator;
				if (pullReplicator != null) {
					try {
						pendingPullDocs = pullReplicator.B();
					} catch (CouchbaseLiteException e) {
						Timber.e(e, "Failed to obtain pending documents");
					}
				}
			}
			if (pendingPullDocs != null) {
				// Pending pull docs
				for (String id : pendingPullDocs) {
					builder.append(id).append('\n');
				}
			} else {
				builder.append("-- No pending pull docs [null set]");
			}
			builder.append('\n');

			String textFilePath = jsonStoreDir + "/unsynchronized_document_ids.txt";
			File textFile = new File(textFilePath);
			// The writer appends, and try-with-resources closes it even when write throws.
			try (FileWriter writer = new FileWriter(textFile, true)) {
				writer.write(builder.toString());
				writer.flush();
				writer.close();
			} catch (IOException ioe) {
				Timber.e(ioe, "Failed to write body \n %s", builder.toString());
			}

		// Write a manifest of the exported document IDs
		String manifestFilePath = androidx.camera.core.impl.utils.StringJoinUtils.join(jsonStoreDir, "/document_manifest.txt");
		File docManifest = new File(manifestFilePath);
		FileWriter manifestWriter;
		try {
			// If the writer cannot be opened, the manifest is skipped and the export continues.
			manifestWriter = new FileWriter(docManifest, true);
		} catch (IOException ioe) {
			Timber.e(ioe, "Failed to create file writer.. no document manifest will follow!");
			manifestWriter = null;
		}

		if (manifestWriter != null) {
			boolean writeFailed = false;
			for (String docId : exportedIds) {
				try {
					manifestWriter.write(docId);
					manifestWriter.write('\n');
				} catch (IOException e) {
					// At the first failed write the partial manifest is closed and deleted so no
					// truncated list gets zipped, and the loop stops there.
					Timber.e(e, "Failed to write docId [%s] to manifest. Closing and deleting!", docId);
					try {
						manifestWriter.close();
					} catch (IOException e2) {
						Timber.e(e2, "Failed to close doc writer!");
					}
					Timber.e("Manifest file deleted : %s", docManifest.delete());
					writeFailed = true;
					break;
				}
			}

			// After a loop with no failed write, a flush or close error also deletes the manifest,
			// since its contents on disk are then unknown.
			if (!writeFailed) {
				try {
					manifestWriter.flush();
					manifestWriter.close();
				} catch (IOException ioe) {
					Timber.e(ioe,"Failed to flush and close writer. Unknown disk data!");
					try {
						manifestWriter.close();
					} catch (IOException e2) {
						Timber.e(e2, "Failed to close doc writer!");
					}
					Timber.e("Manifest file deleted : %s", docManifest.delete());
				}
			}
		}

		this.showProgressMessage(ObmeViaMobileApp.appContext.getString(R.string.dialog_zip_docs));
		//generate zip
		Locale locale = Locale.ENGLISH;
		// The zip is a sibling of the export folder: .../spTemporaryJsonStore/123_u1_d9 becomes
		// .../spTemporaryJsonStore/123_u1_d9-docs.zip.
		String outputZipPath = androidx.camera.core.impl.utils.StringJoinUtils.join(jsonStoreDir, "-docs.zip");

		boolean success = com.facebook.imagepipeline.nativecode.SharedHelpers.zip(jsonStoreDir, outputZipPath);
		// Both failure checks set their own result code, clear params.uploadPath and send the
		// completion call before returning, so no upload is attempted.
		if (!success) {
			Timber.e("Failed to create zip file! \n[%s] \n[%s]", jsonStoreDir, outputZipPath);
			actionContext.setResult("zip_creation_failed", false);
			params.uploadPath = null;
			sendCompletionCall(actionContext);
			return;
		}

		File recentDocsFile = new File(outputZipPath);
		if (!recentDocsFile.exists()) {
			Timber.e("Could not find recent docs file! %s", outputZipPath);
			actionContext.setResult("file_not_found", false);
			params.uploadPath = null;
			sendCompletionCall(actionContext);
			return;
		}

		this.showProgressMessage(ObmeViaMobileApp.appContext.getString(R.string.dialog_upload_docs));

		// Only the zip's file name, such as 123_u1_d9-docs.zip, is appended to the upload path.
		params.appendPath(recentDocsFile.getName());
		ZipUploadTask.upload(ObmeViaMobileApp.appContext, recentDocsFile, params, this);
	}

	/**
	 * Follows the same export pattern as uploadDocuments, using a DocExporter per row and no
	 * local-path filter, attachments, replicator lists or manifest. It relies on execute having
	 * already stored actionContext. The folder name uses the session user's document id. Zip
	 * failures only log and return, with no result or completion call.
	 */
	public void uploadUnsyncedDocuments(CacheEditor actionContext) throws CouchbaseLiteException {
		LocationQueryBuilder queryBuilder = new LocationQueryBuilder(DatabaseManager.getInstance().database);
		UploadParams params = (UploadParams) actionContext.written;

		d_2 result = queryBuilder.queryLocations(params.startTime, params.endTime, null);

		File baseDirectory = ObmeViaMobileApp.appContext.getCacheDir();
		String userId = AppSession.getInstance().user.getDocument().getId();
		Object[] pathComponents = new Object[] { System.currentTimeMillis(), userId, Device.getUUID() };
		StringBuilder pathBuilder = new StringBuilder("/spTemporaryJsonStore/");
		for (int i = 0; i < pathComponents.length; ++i) {
			pathBuilder.append(pathComponents[i]);
			if (i != pathComponents.length - 1) {
				pathBuilder.append("_");
			}
		}

		String dataRoot = pathBuilder.toString();

		File saveDirectory = new File(baseDirectory.getAbsolutePath() + dataRoot);
		boolean exists = saveDirectory.exists();
		if (!exists)
			exists = saveDirectory.mkdirs();

		if (!exists) {
			Timber.e("Failed to create temporary json store. We can't write anything.");
			saveDirectory = null;
		}

		String jsonStoreDir = saveDirectory.getAbsolutePath();

		Iterable results = result.execute();

		results.forEach(new DocExporter(this, jsonStoreDir));

		// Repackage the directory as a zip for upload
		String outputDirectory = jsonStoreDir + ".zip";

		// The zip is named by adding .zip to the folder path, so 123_u1_d9 becomes 123_u1_d9.zip.
		boolean success = com.facebook.imagepipeline.nativecode.SharedHelpers.zip(jsonStoreDir, outputDirectory);
		if (!success) {
			Timber.e("Failed to create zip file! [%s] [%s]", jsonStoreDir, outputDirectory);
			return;
		}

		File recentDocsFile = new File(outputDirectory);
		if (!recentDocsFile.exists()) {
			Timber.e("Could not find recent docs file! %s", outputDirectory);
			return;
		}

		String path = recentDocsFile.getName();
		UploadParams uploadParams = (UploadParams) actionContext.written;
		uploadParams.appendPath(path);
		ZipUploadTask.upload(ObmeViaMobileApp.appContext, recentDocsFile, uploadParams, this);
	}
}
