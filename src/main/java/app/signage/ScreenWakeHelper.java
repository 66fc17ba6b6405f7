/*
 * Static wrappers that let an activity show over the lock screen and turn the screen on. The
 * Activity methods they call exist from API 27.
 */
package app.signage;

import com.dalravo.signage_app.MainActivity;

public abstract class ScreenWakeHelper {
        public static void showWhenLocked(MainActivity activity) {
            activity.setShowWhenLocked(true);
        }

        public static void turnScreenOn(MainActivity activity) {
            activity.setTurnScreenOn(true);
        }
}
