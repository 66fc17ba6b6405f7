/*
 * A short-lived foreground service that runs after boot. It posts a minimum-priority notification,
 * opens MainActivity with a from_boot extra, and then stops itself. onStartCommand builds the
 * notification by hand with a Notification.Builder, copying its default values from a blank
 * Notification. Setters that depend on the platform level go through the compat helper classes,
 * chosen by SDK level. startForeground is called before stopSelf, because a service started
 * through startForegroundService has to call it.
 */
package com.dalravo.signage_app;

import channel.NotificationChannels;

import collection.ArraySet;
import collection.ContainerHelpers;

import compat.Api20Impl;
import compat.Api21Impl;
import compat.Api23Impl;
import compat.Api24Impl;
import compat.Api26Impl;
import compat.Api29Impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class BootLaunchService extends Service {
   /**
    * The service only supports being started, so binding is refused by returning null.
    */
   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      int sdkInt = Build.VERSION.SDK_INT;
      // Notification channels exist only from API 26, so the channel from NotificationChannels is
      // created there before the builder refers to a channel id.
      if (sdkInt >= 26) {
         NotificationManager manager = (NotificationManager)this.getSystemService(NotificationManager.class);
         NotificationChannels.prepare();
         manager.createNotificationChannel(NotificationChannels.create());
      }

      ArrayList actions = new ArrayList();
      ArrayList persons = new ArrayList();
      ArrayList invisibleActions = new ArrayList();
      // A new blank Notification has zero flags and null views and intents. The builder calls
      // below copy those blank values, with when set to the current time.
      Notification notification = new Notification();
      notification.when = System.currentTimeMillis();
      notification.audioStreamType = -1;
      ArrayList people = new ArrayList();
      CharSequence title;
      // The title and text are cut to their first 5120 characters when longer. Both constants are
      // far shorter, so they are used whole.
      if ("\u5ee3\u544a\u6a5f\u64ad\u653e\u5668".length() <= 5120) {
         title = "\u5ee3\u544a\u6a5f\u64ad\u653e\u5668";
      } else {
         title = "\u5ee3\u544a\u6a5f\u64ad\u653e\u5668".subSequence(0, 5120);
      }

      CharSequence text;
      if ("\u6b63\u5728\u555f\u52d5\u64ad\u653e\u756b\u9762".length() <= 5120) {
         text = "\u6b63\u5728\u555f\u52d5\u64ad\u653e\u756b\u9762";
      } else {
         text = "\u6b63\u5728\u555f\u52d5\u64ad\u653e\u756b\u9762".subSequence(0, 5120);
      }

      notification.icon = android.R.drawable.ic_media_play;
      new ArrayList();
      Bundle extras = new Bundle();
      Notification.Builder builder;
      // Before API 26 the builder takes no channel id, so the plain constructor is used.
      if (sdkInt >= 26) {
         builder = Api26Impl.createBuilder(this, "boot_launch");
      } else {
         builder = new Notification.Builder(this);
      }

      builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS);
      // Every flag test reads the blank notification's flags, which are 0. So ongoing, alert-once,
      // auto-cancel and the full-screen high-priority flag all come out false.
      boolean ongoing = false;
      if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
         ongoing = true;
      }

      builder.setOngoing(ongoing).setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults).setContentTitle(title).setContentText(text).setContentInfo(null).setContentIntent(null).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setNumber(0).setProgress(0, 0, false);
      Api23Impl.setLargeIcon(builder, null);
      // PRIORITY_MIN sets how prominent the notification is before API 26; from API 26 the
      // channel's importance decides instead.
      builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_MIN);
      Iterator iterator = actions.iterator();
      if (iterator.hasNext()) {
         iterator.next().getClass();
         throw new ClassCastException();
      } else {
         builder.setShowWhen(true);
         Api20Impl.setLocalOnly(builder, false);
         Api20Impl.setGroup(builder, null);
         Api20Impl.setSortKey(builder, null);
         Api20Impl.setGroupSummary(builder, false);
         Api21Impl.setCategory(builder, null);
         Api21Impl.setColor(builder, 0);
         Api21Impl.setVisibility(builder, 0);
         Api21Impl.setPublicVersion(builder, null);
         Api21Impl.setSound(builder, notification.sound, notification.audioAttributes);
         // Below API 28, people are passed as strings. The converted persons and the people list
         // are merged into an ArraySet sized to their combined count, using the shared empty
         // arrays when that count is 0, and then copied back into a list.
         if (sdkInt < 28) {
            ArrayList personUris = new ArrayList(persons.size());
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
               personIterator.next().getClass();
               throw new ClassCastException();
            } else {
               int capacity = people.size() + personUris.size();
               ArraySet merged = new ArraySet();
               if (capacity == 0) {
                  merged.hashes = ContainerHelpers.EMPTY_INTS;
                  merged.array = ContainerHelpers.EMPTY_OBJECTS;
               } else {
                  merged.allocArrays(capacity);
               }

               merged.size = 0;
               merged.addAll(personUris);
               merged.addAll(people);
               people = new ArrayList(merged);
            }
         }

         // Each person string is attached to the notification one at a time.
         if (!people.isEmpty()) {
            Iterator peopleIterator = people.iterator();

            while(peopleIterator.hasNext()) {
               String person = (String)peopleIterator.next();
               Api21Impl.addPerson(builder, person);
            }
         }

         Bundle builderExtras;
         if (invisibleActions.size() > 0) {
            builderExtras = new Bundle();
            Bundle carExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
               carExtensions = new Bundle();
            }

            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle invisibleBundle = new Bundle();
            if (invisibleActions.size() > 0) {
               Integer.toString(0);
               if (invisibleActions.get(0) == null) {
                  new Bundle();
                  throw null;
               } else {
                  throw new ClassCastException();
               }
            } else {
               carExtensions.putBundle("invisible_actions", invisibleBundle);
               carExtensionsCopy.putBundle("invisible_actions", invisibleBundle);
               builderExtras.putBundle("android.car.EXTENSIONS", carExtensions);
               extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
            }
         } else {
            // With no invisible actions, the builder receives null extras.
            builderExtras = null;
         }

         // SDK_INT is read again here because the later checks also decide which builder setters
         // apply.
         sdkInt = Build.VERSION.SDK_INT;
         builder.setExtras(builderExtras);
         Api24Impl.setRemoteInputHistory(builder, null);
         if (sdkInt >= 26) {
            Api26Impl.setBadgeIconType(builder, 0);
            Api26Impl.setSettingsText(builder, null);
            Api26Impl.setShortcutId(builder, null);
            Api26Impl.setTimeoutAfter(builder, 0L);
            Api26Impl.setGroupAlertBehavior(builder, 0);
            // The channel id is non-empty, so sound, defaults, lights and vibration are cleared on
            // the builder. From API 26 the channel's own settings then control alerting.
            if (!TextUtils.isEmpty("boot_launch")) {
               builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
         }

         if (sdkInt >= 28) {
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
               personIterator.next().getClass();
               throw new ClassCastException();
            }
         }

         if (sdkInt >= 29) {
            Api29Impl.setAllowSystemGeneratedContextualActions(builder, true);
            Api29Impl.setBubbleMetadata(builder, null);
         }

         if (sdkInt >= 26) {
            notification = builder.build();
         } else {
            notification = builder.build();
         }

         // The notification is posted with id 1. This must happen before stopSelf, or a start made
         // through startForegroundService fails.
         this.startForeground(1, notification);
         // FLAG_ACTIVITY_NEW_TASK is required when a Service starts an activity. The from_boot
         // extra lets MainActivity.recordBootShown store last_boot_shown_at.
         Intent launchIntent = new Intent(this, MainActivity.class);
         launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         launchIntent.putExtra("from_boot", true);
         this.startActivity(launchIntent);
         // The service stops right after launching the activity. START_NOT_STICKY keeps the system
         // from recreating it if it is killed.
         this.stopSelf();
         return START_NOT_STICKY;
      }
   }
}
