package com.obmevia.sightplanlib.useCases;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs use cases on a small thread pool and delivers their responses and errors on the main
 * thread.
 */
public class UseCaseThreadPoolScheduler implements UseCaseScheduler {

    public static final int POOL_SIZE = 2;
    public static final int MAX_POOL_SIZE = 4;
    public static final int TIMEOUT = 30;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    final ThreadPoolExecutor mThreadPoolExecutor;

    public UseCaseThreadPoolScheduler() {
        // The queue is unbounded, so the pool never grows past its core: the core is the most
        // threads, and idle ones still end after TIMEOUT.
        mThreadPoolExecutor = new ThreadPoolExecutor(MAX_POOL_SIZE, MAX_POOL_SIZE, TIMEOUT,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        mThreadPoolExecutor.execute(runnable);
    }

    @Override
    public <V extends ResponseValue, ErrorValue extends ResponseValue> void notifyResponse(final V response,
            final UseCaseCallback<V, ErrorValue> useCaseCallback) {
        mHandler.post(() -> useCaseCallback.onSuccess(response));
    }

    @Override
    public <V extends ResponseValue, ErrorValue extends ResponseValue> void onError(
            final ErrorValue errorResponse,
            final UseCaseCallback<V, ErrorValue> useCaseCallback) {
        mHandler.post(() -> useCaseCallback.onError(errorResponse));
    }
}
