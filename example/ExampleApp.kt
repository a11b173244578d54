package com.talrinex.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.lifecycleScope
import com.talrinex.encore.Encore
import com.talrinex.encore.SdkHost
import com.talrinex.encore.core.canonical.user.UserAttributes
import com.talrinex.encore.core.infrastructure.logging.LogLevel
import com.talrinex.encore.features.offers.PresentationResult
import com.talrinex.encore.presentation.offers.OfferSheetActivity
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** A host app showing a placement (run it with example/run.sh). Robolectric is the device; the OS's part is marked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ExampleApp {
    private fun opt(name: String, default: String) = System.getProperty("example.$name")?.ifBlank { null } ?: default

    @Test fun run() {
        val mode = opt("mode", "close")
        require(mode == "close" || mode == "claim") { "mode must be close or claim, not $mode" }
        // A debuggable build whose manifest has <meta-data android:name="com.talrinex.environment" android:value="local"/>.
        // OS: the process start runs androidx.startup; the test WorkManager is the job scheduler.
        val app = SdkHost.startLocalApp()

        Encore.shared.configure(app, "example-api-key", LogLevel.INFO)
        Encore.shared.identify(opt("user", "alice"), UserAttributes(language = opt("language", "en")))
        Encore.shared.onPassthrough { println("HOST onPassthrough: $it") }
        Encore.shared.onPurchaseRequest { request -> println("HOST onPurchaseRequest: $request") }
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        settle(1000) // the user looks at the host screen for a moment
        var result: PresentationResult? = null
        host.get().lifecycleScope.launch { result = Encore.placement(opt("placement", "home")).show(host.get()) }

        // OS: start the sheet from the intent the SDK sent; the host pauses under it.
        val intent = await("the sheet") { shadowOf(host.get()).nextStartedActivity }
        host.pause()
        val sheetC = Robolectric.buildActivity(OfferSheetActivity::class.java, intent).setup()
        val sheet = sheetC.get()
        settle(2000) // images load, animations end
        val pngs = listOf(png(sheet, "sheet"), swipe(sheet, -0.6f).let { png(sheet, "sheet-2") })
        swipe(sheet, 0.6f) // back to the first card
        if (mode == "close") sheet.onBackPressedDispatcher.onBackPressed() // the back key
        else {
            val root = ((sheet.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest)
            val cta = root.semanticsOwner.getAllSemanticsNodes(true).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
            println("USER taps ${cta.config.getOrNull(SemanticsProperties.Text)}")
            cta.boundsInWindow.center.let { gesture(sheet, it.y, it.x, it.x) }
            val tab = await("the Custom Tab") { shadowOf(sheet).nextStartedActivityForResult?.takeIf { it.intent.action == Intent.ACTION_VIEW } }
            println("OS opens a Custom Tab: ${tab.intent.data}")
            sheetC.pause()
            shadowOf(sheet).receiveResult(tab.intent, Activity.RESULT_CANCELED, null) // the user comes back
            sheetC.resume()
        }
        await("the sheet to finish") { sheet.isFinishing.takeIf { it } }
        sheetC.pause(); host.resume(); sheetC.stop().destroy()
        println("HOST PresentationResult: ${await("the result") { result }}\nPNG: ${pngs.joinToString(" ")}")
    }

    /** Runs the main looper (and its clock) for [ms] while real threads (HTTP) go on. */
    private fun settle(ms: Long) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
    }

    private fun <T> await(what: String, value: () -> T?): T {
        repeat(200) { value()?.let { return it }; settle(50) }
        error("Timed out waiting for $what")
    }

    /** A finger down at xs.first(), moving through xs, up at xs.last(). */
    private fun gesture(a: Activity, y: Float, vararg xs: Float) {
        val t0 = SystemClock.uptimeMillis()
        xs.forEachIndexed { i, x ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == xs.lastIndex) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 16L * i, action, x, y, 0))
        }
        settle(1000)
    }

    /** Swipes the cards by [by] of the screen width (negative: to the next card). */
    private fun swipe(a: Activity, by: Float) = a.window.decorView.let { v ->
        gesture(a, v.height * 0.75f, *FloatArray(12) { v.width * (0.5f - by / 2 + by * it / 11) })
    }

    private fun png(a: Activity, name: String): String {
        val v = a.window.decorView
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
        val file = File("target/example/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }
}
