/*
 * Keeps one process-wide DatabaseManager, created on the first getInstance call, around a public
 * v_2 database field, plus static helpers for random UUIDs and Jackson JSON serialization. No
 * method of this class assigns database. It starts null, so getDocument returns null and runBatch
 * throws until outside code sets it. attemptDatabaseDelete is static and works on whatever v_2 it
 * is given: it posts progress events to the default EventBus and retries itself recursively on
 * CouchbaseLiteException. Many methods are aliases that forward to newUuid, toJson or runBatch.
 * getPhotoAttachmentById asks ImageAttachmentFactory whether a full-size variant exists before it
 * builds a result.
 */
package app.database2;

import logging.CblLogger;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.v_2;
import com.couchbase.lite.z_2;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType;
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory;
import com.obmevia.sightplanlib.model.task.creation.AttachmentPhotos;
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos;
import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent;
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public final class DatabaseManager
{

    /**
     * Public and mutable, so code outside this class can replace or clear the instance that
     * getInstance hands out.
     */
    public static DatabaseManager instance;
    /**
     * One ObjectMapper is shared by every JSON helper, which Jackson allows once the mapper is
     * configured.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper();
    public v_2 database;
    public boolean initialized;

    public DatabaseManager()
    {
    }

    // Tries to delete the database, retrying on failure up to three attempts in total.
    public static boolean attemptDatabaseDelete(v_2 cbdatabase, int i)
    {
        Timber.v((new StringBuilder("ATTEMPT_DATABASE_DELETE() called with: database = [")).append(cbdatabase).append("], maxRetries = [").append(3).append("], currentTry = [").append(i).append("]").toString());
        // i counts the attempts already made. A run that starts at 0 and keeps failing recurses
        // with 1, then 2, then 3, and the call with 3 returns false without trying again.
        if (i >= 3)
        {
            Timber.e("Max retries used; database WAS NOT DELETED! [%s/%s]-[%s]", new Object[] {
                cbdatabase, Integer.valueOf(3), Integer.valueOf(i)
            });
            return false;
        }
        // The first progress event is posted on every attempt, retries included. The second is
        // posted only after the delete call returns without throwing.
        EventBus.getDefault().post(SyncEvent.progress(0x7f14098f));
        try
        {
            Timber.v("Trying database delete [%s]", new Object[] {
                cbdatabase
            });
            CblLogger.i(com.couchbase.lite.c.p, "Deleting %s at path %s", new Object[] {
                cbdatabase, cbdatabase.d
            });
            cbdatabase.u(new androidx.media3.extractor.DatabaseDeleteHook(6));
        }
        catch (CouchbaseLiteException exception)
        {
            Timber.e(exception, "Failed to delete CBLite database");
            Timber.e("Retrying...");
            // The retry's boolean becomes this call's result, and the depth stays bounded by the
            // check above.
            return attemptDatabaseDelete(cbdatabase, i + 1);
        }
        EventBus.getDefault().post(SyncEvent.progress(0x7f14098b));
        // Any exception from the follow-up b() call is logged and swallowed, so the return value
        // reflects only whether the delete step succeeded.
        try
        {
            cbdatabase.b();
        }
        catch (Exception exception)
        {
            Timber.e(exception, "An unknown exception was thrown while closing.");
        }
        return true;
    }

    public static String getDatabaseName()
    {
        // Throws NullPointerException while the singleton's database is still null.
        return getInstance().database.c_2;
    }

    public static DatabaseManager getInstance()
    {
        if (instance == null)
        {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public static String newUuid()
    {
        // A random UUID in its 36-character hyphenated text form.
        return UUID.randomUUID().toString();
    }

    public static String toJson(Object value)
    {
        try
        {
            // Jackson writes a null value as the text "null". A serialization failure instead
            // returns a real null, which callers must handle.
            return MAPPER.writeValueAsString(value);
        }
        catch (JsonProcessingException exception)
        {
            Timber.e(exception, "Could not write object to string. Returning NULL");
            return null;
        }
    }

    /**
     * Synchronized on this instance. A null database or a null id returns null without calling
     * into the database.
     */
    public final synchronized z_2 getDocument(String s)
    {
        if (database != null && s != null)
        {
            return database.i(s);
        }
        return null;
    }

    /**
     * Only CouchbaseLiteException (u_2) failures are caught and reported as false; other
     * exceptions, including a null database, propagate.
     */
    public final boolean runBatch(Runnable runnable)
    {
        try
        {
            database.k(runnable);
        }
        catch (CouchbaseLiteException exception)
        {
            // A failure is both logged and reported to SPNonFatalExceptionLogger before false is
            // returned.
            Timber.e(exception);
            SPNonFatalExceptionLogger.logException(exception);
            return false;
        }
        return true;
    }

    // The same database and helpers under the names their callers use.

    public final v_2 getCbDatabase()
    {
        return database;
    }

    public final v_2 getDb()
    {
        return database;
    }

    public final String generateUUID()
    {
        return newUuid();
    }

    public final String generateUuid()
    {
        return newUuid();
    }

    public static String toJsonString(Object value)
    {
        return toJson(value);
    }

    public static String mapToJSON(Object map)
    {
        return toJson(map);
    }

    /**
     * Query rows that select the whole document hold it under the database's name.
     */
    public static String documentKey()
    {
        return getDatabaseName();
    }

    public final boolean runInTransaction(Runnable runnable)
    {
        return runBatch(runnable);
    }

    public final boolean inBatch(Runnable runnable)
    {
        return runBatch(runnable);
    }

    public final boolean execute(Runnable runnable)
    {
        return runBatch(runnable);
    }

    /**
     * The stored photo attachment with this base id (an asset photo), or null when the database
     * holds no full-size variant of it.
     */
    public final PhotoAttachment getPhotoAttachmentById(String attachId)
    {
        // The factory result serves only as an existence test. The returned object wraps the same
        // id in a RemoteAttachmentPhotos, not the attachment that was found.
        if (ImageAttachmentFactory.getAttachment(attachId, ImageAttachmentType.FULL) == null) {
            return null;
        }
        return new PhotoAttachment(attachId, new RemoteAttachmentPhotos(attachId));
    }

    /** A stored photo attachment: its base id and the remote photos that show it. */
    public static final class PhotoAttachment
    {
        /**
         * Holds the id passed to getPhotoAttachmentById.
         */
        public final String classId;
        public final AttachmentPhotos headPhoto;

        public PhotoAttachment(String classId, AttachmentPhotos headPhoto)
        {
            this.classId = classId;
            this.headPhoto = headPhoto;
        }
    }

}
