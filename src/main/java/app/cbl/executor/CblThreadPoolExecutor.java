/*
 * A thread pool using CblThreadFactory threads, with equal core and maximum sizes and a queue of
 * at most 128 waiting tasks. Idle threads, core ones included, end after 30 seconds.
 */
package app.cbl.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.text.StringUtils;

public final class CblThreadPoolExecutor extends ThreadPoolExecutor {
  public static final int poolSize;
  public final String poolName = "CBL Worker";

  public CblThreadPoolExecutor() {
    super(
        poolSize,
        poolSize,
        30L,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<>(128),
        new CblThreadFactory());
    // Without this, core threads would stay alive forever and the 30-second keep-alive would not
    // apply to them.
    super.allowCoreThreadTimeOut(true);
  }

  @NonNull
  @Override
  public String toString() {
    return StringUtils.appendTwoStrings(
        new StringBuilder("CBLExecutor("), this.poolName, "}");
  }

  static {
    // Example: 8 processors give 7 threads, while 2 processors give the minimum of 4.
    poolSize = Math.max(4, Runtime.getRuntime().availableProcessors() - 1);
  }
}
