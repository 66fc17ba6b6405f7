/*
 * Asks the system TV input service for its inputs and keeps only those whose type is HDMI.
 * inputIds repeats that same scan and returns just the id strings. Each call queries the service
 * again and builds a new list.
 */
package app.hdmi;

import android.content.Context;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;

import java.util.ArrayList;
import java.util.List;

// The HDMI inputs of the TV input service; none when the service is absent.
public final class HdmiHelper {
   public static List<TvInputInfo> findInputs(Context context) {
      ArrayList<TvInputInfo> inputs = new ArrayList<TvInputInfo>();
      TvInputManager manager = (TvInputManager)context.getSystemService(Context.TV_INPUT_SERVICE);
      if (manager != null) {
         for (TvInputInfo info : manager.getTvInputList()) {
            if (info.getType() == TvInputInfo.TYPE_HDMI) {
               inputs.add(info);
            }
         }
      }
      return inputs;
   }

   public static List<String> inputIds(Context context) {
      ArrayList<String> ids = new ArrayList<String>();
      // Ids come out in the order the service listed the matching inputs.
      for (TvInputInfo info : findInputs(context)) {
         ids.add(info.getId());
      }
      return ids;
   }
}
