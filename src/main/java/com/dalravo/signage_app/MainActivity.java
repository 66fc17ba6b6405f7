/*
 * The Flutter host activity. It connects a MethodChannel to SignageHandler, registers a platform
 * view factory for HDMI input, and records when a start that came from boot reaches the screen.
 * Two helpers, a DisplayListener and a FaceTracker, are held in LazyHolders, created on first
 * getValue and torn down in onDestroy. findHardwareCodecs reports, for each video format, the
 * largest instance count any hardware decoder allows.
 */
package com.dalravo.signage_app;

import java.util.Collections;
import java.util.Arrays;

import app.bridge.SignageHandler;
import app.signage.FaceTracker;
import app.signage.MainActivityProvider;
import app.signage.DecoderLimit;
import app.signage.DisplayListener;
import app.signage.TvViewFactory;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import android.util.Pair;
import lang.LazyHolder;

public final class MainActivity extends FlutterActivity {
   public final String bootPrefsChannel;
   public final LazyHolder displayListener;
   public final LazyHolder statsRecorder;

   public MainActivity() {
      this.bootPrefsChannel = "com.dalravo.signage_app/boot_prefs";
      // Each LazyHolder wraps a provider built with this activity. The 0 and 1 arguments choose
      // the object it makes, which is read back as a DisplayListener and a FaceTracker.
      MainActivityProvider displayProvider = new MainActivityProvider(this, 0);
      this.displayListener = new LazyHolder(displayProvider);
      MainActivityProvider statsProvider = new MainActivityProvider(this, 1);
      this.statsRecorder = new LazyHolder(statsProvider);
   }

   /**
    * For each of the four formats, scans the regular codec list and skips encoders, software-only
    * codecs and names ending in .secure. Among the remaining decoders whose supported types match
    * the MIME type (case-insensitive), it keeps the highest getMaxSupportedInstances. For example,
    * two hardware AVC decoders allowing 16 and 32 instances give DecoderLimit("H.264", 32).
    */
   public static final List<DecoderLimit> findHardwareCodecs() {
      List codecs = Arrays.asList(new Pair[]{new Pair("H.264", "video/avc"), new Pair("H.265", "video/hevc"), new Pair("VP9", "video/x-vnd.on2.vp9"), new Pair("AV1", "video/av01")});
      ArrayList limits = new ArrayList();

      try {
         MediaCodecInfo[] codecInfos = (new MediaCodecList(0)).getCodecInfos();
         Iterator iterator = codecs.iterator();

         while(iterator.hasNext()) {
            Pair codec = (Pair)iterator.next();
            String label = (String)codec.first;
            String mimeType = (String)codec.second;
            int count = codecInfos.length;
            int maxInstances = 0;

            for(int index = 0; index < count; ++index) {
               MediaCodecInfo info = codecInfos[index];
               if (!info.isEncoder()) {
                  boolean softwareOnly;
                  // isSoftwareOnly exists only from API 29. Before that, software codecs are
                  // recognised by the omx.google. and c2.android. name prefixes.
                  if (Build.VERSION.SDK_INT >= 29) {
                     softwareOnly = info.isSoftwareOnly();
                  } else {
                     String name = info.getName().toLowerCase(Locale.ROOT);
                     softwareOnly = name.startsWith("omx.google.") || name.startsWith("c2.android.");
                  }

                  if (!softwareOnly) {
                     String[] supportedTypes = info.getSupportedTypes();
                     int typeCount = supportedTypes.length;
                     int typeIndex = 0;

                     boolean supported;
                     // A linear search of the supported types. supported stays true only when a
                     // match breaks out of the loop before the end.
                     while(true) {
                        supported = true;
                        if (typeIndex >= typeCount) {
                           supported = false;
                           break;
                        }

                        String type = supportedTypes[typeIndex];
                        boolean matches;
                        if (type == null) {
                           matches = mimeType == null;
                        } else {
                           matches = type.equalsIgnoreCase(mimeType);
                        }

                        if (matches) {
                           break;
                        }

                        ++typeIndex;
                     }

                     if (supported) {
                        String name = info.getName();
                        // secure decoders are not counted
                        if (!name.endsWith(".secure")) {
                           int instances = info.getCapabilitiesForType(mimeType).getMaxSupportedInstances();
                           if (instances > maxInstances) {
                              maxInstances = instances;
                           }
                        }
                     }
                  }
               }
            }

            // A format with no qualifying hardware decoder is left out of the list.
            if (maxInstances > 0) {
               limits.add(new DecoderLimit(label, maxInstances));
            }
         }

         return limits;
      } catch (Exception e) {
         // Any failure during the scan discards results already collected and returns an empty
         // list.
         return Collections.emptyList();
      }
   }

   /**
    * The first call creates the listener through its LazyHolder, and later calls return that same
    * instance.
    */
   public final DisplayListener getSecondScreen() {
      return (DisplayListener)this.displayListener.getValue();
   }

   public final FaceTracker getAudienceTracker() {
      return (FaceTracker)this.statsRecorder.getValue();
   }

   @Override
   public void configureFlutterEngine(FlutterEngine engine) {
      super.configureFlutterEngine(engine);
      new MethodChannel(engine.dartExecutor, this.bootPrefsChannel).setMethodCallHandler(new SignageHandler(this));
      engine.platformViewsController.registerViewFactory("com.dalravo.signage_app/hdmi_in", new TvViewFactory(null));
   }

   /**
    * Stores last_boot_shown_at only for intents carrying from_boot true. It is called from both
    * onCreate and onNewIntent, so a boot launch that reuses an existing activity is recorded too.
    */
   public final void recordBootShown(Intent intent) {
      if (intent != null && intent.getBooleanExtra("from_boot", false)) {
         this.getSharedPreferences("signage_native_prefs", MODE_PRIVATE).edit().putLong("last_boot_shown_at", System.currentTimeMillis()).apply();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.recordBootShown(this.getIntent());
   }

   @Override
   public void onDestroy() {
      // getValue creates the helpers if they were never used, so teardown always has an instance.
      // The display listener is unregistered only while enabled, and is then marked disabled and
      // released.
      DisplayListener listener = (DisplayListener)this.displayListener.getValue();
      if (listener.enabled) {
         listener.displayManager.unregisterDisplayListener(listener);
      }

      listener.enabled = false;
      listener.release();
      ((FaceTracker)this.statsRecorder.getValue()).stop();
      super.onDestroy();
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.recordBootShown(intent);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // camera permission request
      if (requestCode == 7401) {
         FaceTracker tracker = (FaceTracker)this.statsRecorder.getValue();
         int resultCount = grantResults.length;
         boolean granted = true;
         // An empty result array, as when the request is cancelled, counts as denied.
         if (resultCount == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            granted = false;
         }

         // Only a tracker that is still running reacts. On grant it starts the camera; on denial
         // it stores an error message while holding the tracker's lock.
         if (tracker.running) {
            if (granted) {
               tracker.startCamera();
            } else {
               synchronized (tracker) {
                  tracker.errorMessage = "沒有攝影機的權限：客流統計要在機器上允許使用攝影機";
               }
            }
         }
      }

   }
}
