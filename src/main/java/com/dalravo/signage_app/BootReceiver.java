/*
 * Handles BOOT_COMPLETED by writing boot markers to the signage_native_prefs store and starting
 * BootLaunchService. The service is not started when auto_start_enabled is false; the setting
 * counts as on when the key is missing.
 */
package com.dalravo.signage_app;

import content.ContextCompatApi26;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Objects;

public final class BootReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      if (Objects.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
         SharedPreferences preferences = context.getSharedPreferences("signage_native_prefs", Context.MODE_PRIVATE);
         boolean autoStartEnabled = preferences.getBoolean("auto_start_enabled", true);
         // Each boot resets its markers first. last_boot_service_started is set to false and
         // last_boot_shown_at is removed, so the stored values show how far this boot got.
         preferences.edit().putLong("last_boot_received_at", System.currentTimeMillis()).putBoolean("last_boot_skipped_disabled", !autoStartEnabled).putBoolean("last_boot_service_started", false).remove("last_boot_shown_at").apply();
         if (autoStartEnabled) {
            Intent serviceIntent = new Intent(context, BootLaunchService.class);
            // From API 26 a start from the background has to go through startForegroundService.
            if (Build.VERSION.SDK_INT >= 26) {
               ContextCompatApi26.startForegroundService(context, serviceIntent);
            } else {
               context.startService(serviceIntent);
            }

            // Set to true only after the start call returns without throwing.
            preferences.edit().putBoolean("last_boot_service_started", true).apply();
         }
      }

   }
}
