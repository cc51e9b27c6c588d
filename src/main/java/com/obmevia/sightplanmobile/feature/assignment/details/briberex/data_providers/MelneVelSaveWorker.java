/*
 * Saves rating, checkmark and reopen completion commands to files and replays them later.
 * saveRatingCompletion copies a ProgressItemRow into a RatingCompletionData, turns it into JSON
 * with Moshi and hands it to writeSaveFile, which names each file after a time, a sequence number,
 * the command name and the document id. replayLastCommand lists the directory, splits one file
 * name back into command and id, reads the JSON body, passes it to the matching handler and
 * deletes the file. handleRatingCompletion writes no file and calls the rating handler directly.
 * The constructor empties the directory, so files left by an earlier instance are never replayed.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.buildinfo.NoContextWorker;
import app.completion4.CheckmarkCompletionHandler;
import app.kind.DocumentKind;
import app.media2.AppDate;
import app.models.IvrAttachmentPhotos;
import app.melnevel.ProgressItemRow;
import app.rating.DetailRemovalHandler;
import app.rating.StateChangeHandler;
import app.support.TaskRunnable;
import app.task3.TaskReopener;
import app.text.StringUtils;

import com.obmevia.sightplanlib.model.completions.RatingCompletionData;
import com.obmevia.sightplanlib.model.task.creation.AttachmentPhotos;
import com.obmevia.sightplanlib.model.task.creation.AttachmentState;
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos;
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos;
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public final class MelneVelSaveWorker extends NoContextWorker {
    
    public static final SilentDebugTree logger = new SilentDebugTree();

    public final CheckmarkCompletionHandler checkmarkHandler;
    public final StateChangeHandler ratingHandler;
    public final TaskReopener reopenHandler;
    public final DetailRemovalHandler dataSink;


    /**
     * Cache subdirectory named save_commands; each file in it holds one pending command.
     */
    public final File saveDirectory;
    /**
     * Absolute directory path ending in "/", so writeSaveFile and replayLastCommand can append a
     * bare file name to it.
     */
    public final String saveDirectoryPath;
    /**
     * Reused by every writeSaveFile call and emptied at the start of each one, so it holds no text
     * between calls.
     */
    public final StringBuilder pathBuilder = new StringBuilder(30);
    /**
     * Used both to write rating JSON in saveRatingCompletion and to read it back in
     * replayLastCommand, so both sides share one format.
     */
    public final JsonAdapter<RatingCompletionData> jsonAdapter;

    public MelneVelSaveWorker(
        final StateChangeHandler ratingCompletionDataHandler,
        final CheckmarkCompletionHandler checkmarkCompletionHandler,
        final TaskReopener reopenHandler,
        final DetailRemovalHandler dataSink)
    {
        super(null, "MelneVelSaveWorker");
        setThreadPriority(Thread.MAX_PRIORITY);

        this.checkmarkHandler = checkmarkCompletionHandler;
        this.ratingHandler = ratingCompletionDataHandler;
        this.reopenHandler = reopenHandler;
        this.dataSink = dataSink;

        // The directory sits under the app cache directory, which must already be reachable
        // through ObmeViaMobileApp.appContext when this constructor runs.
        saveDirectory = new File(ObmeViaMobileApp.appContext.getCacheDir().toString()+"/save_commands");
        if (!saveDirectory.exists())
        {
            saveDirectory.mkdir();
            saveDirectory.setReadable(true);
            saveDirectory.setWritable(true);
        }

        // Any files still present from before are removed here, so commands saved but not replayed
        // before this instance was built are lost.
        File[] oldFiles = saveDirectory.listFiles();

        // listFiles returns null when the path is not a readable directory, for example if mkdir
        // failed; the cleanup is then skipped.
        if (oldFiles != null)
        {
            for (File f : oldFiles)
            {
                Timber.d("Deleting old rapid save command : %s | %s", f.getName(), f.delete());
            }
        }
        saveDirectoryPath = saveDirectory.getAbsolutePath() + "/";

        // Attachment photos are stored as the abstract AttachmentPhotos type, so the JSON carries
        // a "state" field holding the AttachmentState name, and reading maps PENDING, REMOTE and
        // IVR back to their own subclasses.
        PolymorphicJsonAdapterFactory<AttachmentPhotos> photoAdaptorFactory = PolymorphicJsonAdapterFactory
                .of(AttachmentPhotos.class,"state")
                .withSubtype(PendingAttachmentPhotos.class, AttachmentState.PENDING.name())
                .withSubtype(RemoteAttachmentPhotos.class, AttachmentState.REMOTE.name())
                .withSubtype(IvrAttachmentPhotos.class, AttachmentState.IVR.name());
        // The polymorphic factory is added before the Kotlin reflection factory, so
        // AttachmentPhotos values go through the "state" mapping.
        Moshi moshi = new Moshi.Builder().add(photoAdaptorFactory).add(new KotlinJsonAdapterFactory()).build();
        jsonAdapter = moshi.adapter(RatingCompletionData.class);
    }

    /**
     * No teardown is done; the directory and files stay in place.
     */
    @Override
    public final void destroy() {}

    /**
     * No startup work is done here; the directory and JSON adapter are set up in the constructor.
     */
    @Override
    public final void beginWork() {}

    public final void enqueueCompletion(ProgressItemRow statusItem, DocumentKind documentKind)
    {
        // The row and document kind are handed to a TaskRunnable with code 2 and posted to this
        // worker's queue, so the caller does not wait for it.
        postWork(new TaskRunnable(this, 2, statusItem, documentKind));
    }

    public final void saveRatingCompletion(final ProgressItemRow statusItem)
    {
        // The document id is read before the row's fields are cleared and becomes the last part of
        // the save file name.
        final String documentId = statusItem.progressItem.getDocument().getId();
        RatingCompletionData stateChange;
        String persistedChoice;

        try
        {
            // The row's current values are copied into the command object before the row is
            // cleared, so the command keeps them.
            stateChange = new RatingCompletionData(
                    statusItem.detailText,
                    statusItem.selectedChoice.choiceId,
                    statusItem.choices,
                    statusItem.valuesByKey,
                    statusItem.label,
                    statusItem.statusText
            );

            // Clearing the row with fresh empty collections means later edits to the row cannot
            // change the command being saved.
            statusItem.detailText = null;
            statusItem.statusText = null;
            statusItem.valuesByKey = new HashMap<>();
            statusItem.choices = new ArrayList<>();

            // PERSIST CHOICE
            persistedChoice = jsonAdapter.toJson(stateChange);
        }
        catch (Exception e)
        {
            // When building or serialising the command fails, no file is written, yet the row
            // fields may already be cleared.
            logger.log(Log.ERROR, e, "Failed to create rating selection JSON persistence; NO DATA IS BEING SAVED.");
            return;
        }
        logger.log(Log.ERROR, "\t--- Writing persisted save command for :");
        logger.log(Log.ERROR, "\t--- [%s]", persistedChoice);

        // The file is written on the calling thread, so it is on disk before the follow-up
        // runnable (code 18) is queued.
        writeSaveFile(documentId, PERSISTED_RATING_COMPLETE, persistedChoice);
        postWork(new androidx.media3.exoplayer.source.preload.DispatchRunnable(this, 18));
    }

    public final void handleRatingCompletion(final ProgressItemRow statusItem) {

        // Same copy-then-clear steps as saveRatingCompletion, but the command goes straight to the
        // handler with no file written.
        final RatingCompletionData commandData = new RatingCompletionData(
                statusItem.detailText,
                statusItem.selectedChoice.choiceId,
                statusItem.choices,
                statusItem.valuesByKey,
                statusItem.label,
                statusItem.statusText
        );

        statusItem.detailText = null;
        statusItem.statusText = null;
        statusItem.valuesByKey = new HashMap<>();
        statusItem.choices = new ArrayList<>();

        try {
            // The rating handler is keyed here by itemId, while replayed commands are keyed by the
            // document id taken from the file name.
            ratingHandler.handleStateChange(statusItem.itemId, commandData);
        }
        catch (Exception e) {
            Timber.e(e, "Failed to handle rating command!");
        }
    }





    /*****************************************
     * Persistence helpers
     ******************************************/
    public int sequence = 0;
    public final void writeSaveFile(final String documentId, final String command, final String data)
    {
        // The shared builder is emptied first so the previous path is not prefixed to this one.
        pathBuilder.delete(0,pathBuilder.length());
        // Parts are joined with ":" as time:sequence:command:documentId; for example, sequence 0,
        // PERSISTED_RATING_COMPLETE and id abc give the name
        // "<time>:0:COMPLETION_RATING_COMPLETE:abc", which replayLastCommand splits into those
        // four fields.
        final File saveFile = new File(
                pathBuilder
                        .append(saveDirectoryPath)
                        .append(new AppDate().getTime())
                        .append(":")
                        .append(sequence++)
                        .append(":")
                        .append(command)
                        .append(":")
                        .append(documentId)
                        .toString()
        );

        try (FileOutputStream saveFileStream = new FileOutputStream(saveFile)) {
            // Opening the stream already creates the file, so null or empty data still leaves an
            // empty command file that replay will find.
            if (!TextUtils.isEmpty(data)) {
                saveFileStream.write(data.getBytes());
                saveFileStream.flush();
            }
        } catch (FileNotFoundException e) {
            logger.log(Log.ERROR, e, "COULD NOT CREATE FILE : %s", saveFile.getName());
        } catch (IOException e) {
            logger.log(Log.ERROR, e, "FILE CLOSE EXCEPTION: %s", saveFile.getName());
        }
    }

    /**
     * These strings are stored in file names and compared against in replayLastCommand's switch.
     */
    private final static String PERSISTED_REOPEN_COMMAND = "COMPLETION_COMMAND_REOPEN";
    private final static String PERSISTED_CHECKMARK_COMPLETE = "COMPLETION_CHECKMARK_COMPLETE";
    private final static String PERSISTED_RATING_COMPLETE = "COMPLETION_RATING_COMPLETE";


    /**
     * Kept between replays and replaced only when a file is larger than its capacity, so the
     * largest buffer needed so far is reused.
     */
    public ByteBuffer savedFileBuffer;

    public final void replayLastCommand()
    {
        logger.log(Log.ERROR, "\t-------------START-----------------");
        logger.log(Log.ERROR, "\t----- LOGGING ALL THE THINGS! -----");
        logger.log(Log.ERROR, "\t-----------------------------------");
        // Only one file is handled per call: the last name in the array that list() returns.
        String[] saveFiles = saveDirectory.list();
        // A null listing means the directory cannot be read; this is logged as a non-fatal error
        // and a toast is shown before returning.
        if (saveFiles == null)
        {
            logger.log(Log.ERROR, "Save directory is null");
            SPNonFatalExceptionLogger.logException(new Exception("Save directory is null:"+saveDirectory.getAbsolutePath()));

            Toast.makeText(ObmeViaMobileApp.appContext,R.string.persisted_completions_temp_error_label,Toast.LENGTH_LONG).show();
            return;
        }
        if (saveFiles.length == 0) return;

        String fileName;
        File saveFile;
        FileInputStream saveFileStream;
        String persistedCommand = null;
        String persistedDataJSON;
        String persistedDocumentId = null;
        String[] splits;

        fileName = saveFiles[saveFiles.length-1];
        // The split runs on the bare file name, not the full path, so index 2 is the command and
        // index 3 is the document id.
        splits = fileName.split(":");

        persistedCommand = splits[2];
        persistedDocumentId = splits[3];

        logger.log(Log.ERROR, "\t----- Command : %s -----", persistedCommand);
        logger.log(Log.ERROR, "\t----- Doc Id  : %s -----", persistedDocumentId);

        // The full path is rebuilt from the directory path and the listed name so that existence
        // can be checked and the file opened.
        saveFile = new File(StringUtils.appendTwoStrings(new StringBuilder(),saveDirectoryPath,fileName));
        logger.log(Log.ERROR, "\t----- Found file? : %s -----", saveFile.exists());

        if (saveFile.exists())
        {
            try {
                saveFileStream = new FileInputStream(saveFile);
            } catch (FileNotFoundException e) {
                logger.log(Log.ERROR, e, "The file did not exist somehow. [%s]", saveFile.getName());
                return;
            }

            // Read file contents
            logger.log(Log.ERROR, "\t----- Attempting file read -----");
            // The file length is cast to int and sets both the buffer size and how many bytes are
            // decoded below.
            int fileSize = (int) saveFile.length();

            if (savedFileBuffer == null) savedFileBuffer = ByteBuffer.allocate(fileSize);
            if (savedFileBuffer.capacity() < fileSize) savedFileBuffer = ByteBuffer.allocate(fileSize);
            else
            {
                // Clearing resets the position but not the contents; decoding uses fileSize, so
                // bytes from an earlier, longer file are not decoded.
                savedFileBuffer.clear();
            }

            try {
                saveFileStream.read(savedFileBuffer.array());
            } catch (IOException e) {
                logger.log(Log.ERROR, e, "Failed to read file contents [%s]", saveFile.getName());
                // When the read fails the method returns before the delete step, so the file stays
                // for a later call.
                return;
            } finally {
                try { saveFileStream.close(); } catch (IOException ignored) {}
            }
            // Only the first fileSize bytes are decoded as UTF-8, since the reused array may be
            // bigger than the file.
            persistedDataJSON = new String(savedFileBuffer.array(),0,fileSize, StandardCharsets.UTF_8);

            logger.log(Log.ERROR, "\t----- File Read: -----");
            logger.log(Log.ERROR, "\t----- [%s] -----", persistedDataJSON);

            switch (persistedCommand)
            {
                // The checkmark and reopen commands use only the document id from the file name;
                // their JSON body is logged but not parsed.
                case PERSISTED_CHECKMARK_COMPLETE:
                    try {
                        checkmarkHandler.closeProgressItem(persistedDocumentId);
                    } catch (Exception e) {
                        Timber.e(e, "Failed to handle rating command: %s", PERSISTED_CHECKMARK_COMPLETE);
                    }
                    break;
                case PERSISTED_REOPEN_COMMAND:
                    logger.log(Log.ERROR, "\t----- Reopening task : [%s - %s] -----", persistedDocumentId, persistedDataJSON);
                    try {
                        reopenHandler.reopenTask(persistedDocumentId);
                    } catch (Exception e) {
                        Timber.e(e, "Failed to handle rating command: %s", PERSISTED_REOPEN_COMMAND);
                    }
                    break;
                case PERSISTED_RATING_COMPLETE:
                    logger.log(Log.ERROR, "\t----- Saving Rating Completion : [%s - %s] -----", persistedDocumentId, persistedDataJSON);

                    try {
                        // The stored JSON is parsed back into RatingCompletionData with the same
                        // adapter that wrote it, then handed to the rating handler.
                        ratingHandler.handleStateChange(persistedDocumentId, jsonAdapter.fromJson(persistedDataJSON));
                    } catch (Exception e) {
                        Timber.e(e, "Failed to handle rating command!");

                        logger.log(Log.ERROR, e, "\t----- Failed to save rating completion!");
                    }
                    break;
                default:
                    logger.log(Log.ERROR, "No completion command available for [%s - %s]", persistedCommand, persistedDataJSON);
            }

            // The file is deleted after dispatch even when the handler threw, since its exceptions
            // are caught above, so each command is replayed at most once.
            logger.log(Log.ERROR, "\t----- Delete file : %s -----", fileName);
            logger.log(Log.ERROR, "\t----- Did delete? : %s -----", saveFile.delete());
        }
        logger.log(Log.ERROR, "\t-----------------------------------");
        logger.log(Log.ERROR, "\t----- LOGGING ALL THE THINGS! -----");
        logger.log(Log.ERROR, "\t---------------END-----------------");
    }
}
