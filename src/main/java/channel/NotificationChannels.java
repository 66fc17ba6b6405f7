/*
 * Builds the boot-launch notification channel once and hands out that same object afterwards.
 * create only returns the cached channel, so it gives null until prepare has run.
 */
package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

// The app's "boot_launch" channel: importance MIN, as the boot notification's priority -2.
public final class NotificationChannels {
   public static final String BOOT_LAUNCH = "boot_launch";
   private static NotificationChannel bootLaunch;

   public static synchronized void prepare() {
      // Later calls keep the first channel. The synchronized methods stop two threads from
      // building two channels.
      if (bootLaunch == null) {
         bootLaunch = new NotificationChannel(BOOT_LAUNCH, "開機啟動", NotificationManager.IMPORTANCE_MIN);
         bootLaunch.setShowBadge(false);
      }
   }

   public static synchronized NotificationChannel create() {
      return bootLaunch;
   }
}
