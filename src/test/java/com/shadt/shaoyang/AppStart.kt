/*
 * A launcher written as a Robolectric test. It builds one activity named by the activity system
 * property and fills its intent from the extras property. It then runs the looper for two seconds
 * with native graphics, saves the window as a PNG under target/screens, and prints the visible
 * texts, shown toasts and started intents. Texts are collected by walking the view tree, reading
 * Compose semantics wherever a compose host is found.
 */
package com.shadt.shaoyang

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The start: `mvn -q test -Dtest=AppStart -Dactivity=<class> [-Dextras=key=value,...]` launches one Activity as the host would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // The backend is started before the activity is built, so its first requests can be
        // answered.
        backend.Backend.start()
        // With no activity property, a web page activity opens and a default url and title are
        // supplied as its extras.
        val name = System.getProperty("activity") ?: "cn.com.elrotor.mobile.common.webview.WebPageActivity"
        val intent = Intent(RuntimeEnvironment.getApplication(), Class.forName(name))
        (System.getProperty("extras") ?: if (System.getProperty("activity") == null) "url=https://example.org/a,title=A" else "")
            .split(Regex(",(?=\\w+=)")).filter { '=' in it }.forEach {
                // Pairs are split on a comma only when a word and '=' follow it, so a value may
                // contain commas, as a JSON list does. Each pair is then split at its first '='
                // only, so any later '=' stays in the value.
                val (key, value) = it.split('=', limit = 2)
                val list = Regex("([\\w.]+)(\\[.*])").matchEntire(value)   // a serializable list: Class[json objects]
                // The branches are checked in order: a literal true or false becomes a boolean,
                // and a Class[...] value becomes an ArrayList of that class parsed with Gson.
                // Anything else stays a string. For example, items=a.B[{"x":1}] gives a
                // one-element list of a.B.
                when {
                    value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                    // Each element is cast to Serializable, so the named class must implement it
                    // or the cast throws.
                    list != null -> intent.putExtra(key, ArrayList(JsonParser.parseString(list.groupValues[2]).asJsonArray
                        .map { Gson().fromJson(it, Class.forName(list.groupValues[1])) as java.io.Serializable }))
                    else -> intent.putExtra(key, value)
                }
            }
        // frames come every 16 ms of the looper's clock, so endless animations (progress bars) can't keep idle() busy
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        // Two seconds of looper time run the activity's startup work. With frames every 16 ms,
        // that is about 125 frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val decor = activity.window.decorView
        // Width and height are forced to at least 1, because createBitmap rejects a zero size when
        // the decor has not been laid out.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The file is named after the activity's simple class name, so another run of the same
        // activity overwrites it.
        val png = File("target/screens/${activity.javaClass.simpleName}.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $png")
        texts(decor).forEach { println("text: $it") }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Toast text is read from the shadow's private text field by reflection.
        app.shownToasts.forEach { toast ->
            println("toast: " + ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(Shadow.extract(toast)))
        }
        // Drains every recorded activity start, printing each intent with its extras.
        generateSequence { app.nextStartedActivity }.forEach { println("intent: $it ${it.extras ?: ""}") }
    }

    /**
     * Visible, non-empty TextViews give their text, other view groups are walked in child order,
     * and any other view gives nothing.
     */
    private fun texts(view: View): List<String> = when {
        // This branch comes first, so a compose host is read through its merged semantics tree
        // instead of having its children walked. Multi-part text is joined with spaces, and blank
        // results are dropped.
        view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(true)
            .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.takeIf { it.isNotBlank() } }
        // isShown leaves out text in a hidden view or under a hidden parent.
        view is TextView && view.isShown && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
