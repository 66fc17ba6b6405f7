// Stand-in for Flutter's FlutterEngine: runs no Dart. It keeps the entrypoint it is told to run, the
// method-call handlers by channel name, its lifecycle state and whether it is destroyed.
package engine;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dart.Entrypoint;
import io.flutter.plugin.platform.r_2;
import render.Renderer;

public final class HeadlessFlutterEngine implements Renderer {
    public final Context context;
    public final r_2 platformViewsController;
    public final DartExecutor dartExecutor = new DartExecutor();
    public final LifecycleChannel lifecycleChannel = new LifecycleChannel();
    public boolean destroyed;

    public HeadlessFlutterEngine(Context context, String[] dartVmArgs, r_2 platformViewsController,
            boolean automaticallyRegisterPlugins, boolean waitForRestorationData) {
        this.context = context;
        this.platformViewsController = platformViewsController;
    }

    public void destroy() {
        destroyed = true;
    }

    public static final class DartExecutor {
        public Entrypoint entrypoint;
        private final Map<String, o2.m_2> handlers = new HashMap<String, o2.m_2>();

        public void executeEntrypoint(Entrypoint entrypoint, List<String> args) {
            this.entrypoint = entrypoint;
        }

        public void setMethodCallHandler(String channel, o2.m_2 handler) {
            handlers.put(channel, handler);
        }

        // What the Dart side does: a method call on a channel, answered "not implemented" when no handler is set.
        public void send(String channel, n.K_2 call, n2.j_2 result) {
            o2.m_2 handler = handlers.get(channel);
            if (handler == null) {
                result.b();
            } else {
                handler.x(call, result);
            }
        }
    }

    public static final class LifecycleChannel {
        public int state;
        public boolean focused = true;

        public void setState(int state, boolean focused) {
            this.state = state;
            this.focused = focused;
        }
    }
}
