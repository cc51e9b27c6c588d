// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-s3, not served by any registry): a
// small working replacement with the members this project calls.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs uploads in the background and reports on them through their observers, on the main thread. */
public class TransferUtility {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "TransferUtility");
        thread.setDaemon(true);
        return thread;
    });

    private final AmazonS3Client s3;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, TransferObserver> records = new ConcurrentHashMap<>();

    public TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
    }

    public TransferObserver upload(String bucket, String key, File file, ObjectMetadata metadata) {
        TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement(), file.length());
        records.put(observer.getId(), observer);
        WORKERS.execute(() -> {
            mainHandler.post(() -> observer.changeState(TransferState.IN_PROGRESS));
            try {
                s3.putObject(bucket, key, file, metadata,
                        (current, total) -> mainHandler.post(() -> observer.changeProgress(current, total)));
                mainHandler.post(() -> observer.changeState(TransferState.COMPLETED));
            } catch (Exception e) {
                mainHandler.post(() -> {
                    observer.error(e);
                    observer.changeState(TransferState.FAILED);
                });
            }
        });
        return observer;
    }

    public boolean deleteTransferRecord(int id) {
        return records.remove(id) != null;
    }
}
