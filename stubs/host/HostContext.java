// Stand-in for Flutter's activity host type as FaceTracker names it: the Activity that BaseFlutterActivity is.
package host;

import android.app.Activity;

public abstract class HostContext extends Activity {
}
