/*
 * Creates plain threads named with a prefix and a running counter, so the first is
 * flutter-worker-0 and the next flutter-worker-1.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;

public final class WorkerThreadFactory implements ThreadFactory {
   public int threadCount = 0;

   @Override
   public final Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable);
      StringBuilder name = new StringBuilder();
      name.append("flutter-worker-");
      name.append(this.threadCount++);
      thread.setName(name.toString());
      return thread;
   }
}
