package app.signage

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterView
import io.flutter.plugin.platform.PlatformViewsController

/**
 * Detecta conexão/desconexão de displays externos e mantém a [ExternalPresentation] atualizada.
 *
 * @property activity A Activity referência à main para acessar seu contexto.
 */
class DisplayListener(val activity: Activity) : DisplayManager.DisplayListener {

    /** Só procura um display de apresentação quando verdadeiro. */
    @JvmField
    var enabled = false

    var registered = false

    @JvmField
    val displayManager =
        activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

    var presentation: ExternalPresentation? = null
    @JvmField
    var externalView: FlutterView? = null
    var engine: FlutterEngine? = null

    /** Para o handle, fecha a apresentação, destrói o engine e zera as referências. */
    fun release() {
        // Each step has its own try, so a failed detach or dismiss never skips the steps after it.
        try {
            externalView?.detachFromFlutterEngine()
        } catch (_: Exception) {
        }
        externalView = null
        try {
            presentation?.dismiss()
        } catch (_: Exception) {
        }
        presentation = null
        engine?.destroy()
        engine = null
    }

    /** Localiza o display de apresentação e sincroniza o estado da apresentação. */
    fun updatePresentation() {
        val display = if (enabled) {
            try {
                // Only the first presentation display is used; a lookup failure counts as no
                // display.
                displayManager.getDisplays(
                    DisplayManager.DISPLAY_CATEGORY_PRESENTATION
                ).getOrNull(0)
            } catch (_: Exception) {
                null
            }
        } else {
            null
        }
        if (display == null) {
            release()
        } else if (presentation == null || presentation?.display?.displayId != display.displayId) {
            // Releasing first means at most one engine and one presentation exist at a time.
            release()
            try {
                val engine = FlutterEngine(activity.applicationContext, null, PlatformViewsController(), true, false)
                engine.dartExecutor.executeDartEntrypoint(
                    DartExecutor.DartEntrypoint(
                        FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                        "secondScreenMain"
                    ),
                    null
                )
                val p = ExternalPresentation(display, engine, this, activity)
                // Fields are set before show(), so if show() throws, release() in the catch can
                // dismiss the presentation and destroy this engine.
                this.engine = engine
                this.presentation = p
                p.show()
                // Envia o estado de ciclo de vida 2 ao engine, mantendo o foco atual.
                val notifier = engine.lifecycleChannel
                notifier.setState(2, notifier.focused)
            } catch (_: Exception) {
                release()
            }
        }
    }

    override fun onDisplayAdded(displayId: Int) = updatePresentation()

    override fun onDisplayRemoved(displayId: Int) = updatePresentation()

    /**
     * Only additions and removals trigger a resync.
     */
    override fun onDisplayChanged(displayId: Int) {}
}
